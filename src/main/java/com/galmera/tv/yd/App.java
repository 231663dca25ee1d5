/*
 * Application subclass that sets up app-wide state once per process. onCreate stores the
 * singleton, reads the screen size, initialises preferences and HTTP, and registers two lifecycle
 * listeners, the second of which tracks the foreground activity. Login data goes through
 * CacheManager, and the user id is also copied into PreferenceHelper. showFilePop uses the tracked
 * activity, and the static getters need instance, so both work only after onCreate has run.
 */
package com.galmera.tv.yd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.galmera.tv.yd.httpUtils.HttpRequest;
import com.galmera.tv.yd.httpUtils.HttpUrl;
import com.galmera.tv.yd.service.AppLifeCycle;
import com.galmera.tv.yd.service.MQTTService;
import com.galmera.tv.yd.ui.NewsListActivity;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.LoginKeyUtil;
import com.galmera.tv.yd.utils.PreferenceHelper;

import java.util.Random;
import java.util.UUID;

public class App extends Application {

    public static final String fileProvider = "com.galmera.tv.yd.fileprovider";

    /**
     * Set in onCreate and null before that, so getInstance and getImei depend on the Application
     * having been created.
     */
    private static App instance;

    /**
     * Filled lazily by getOnlyCode and held in memory only, so a new process gets a new code.
     */
    private static String onlyCode;

    /**
     * 手机端扫码页面，调用方在后面拼接 "&..." 参数
     */
    public String appDownloadwebUrl = HttpUrl.Root_interface + "/tvUser/toLogin?from=tv";

    /**
     * The most recently created or resumed activity, or null once that activity is destroyed.
     */
    private Activity activity;

    private int screenWidth;

    private int screenHeight;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 屏幕宽高，全局使用；不经过 HomeMainActivity 打开的页面（如 NoticeDialog）也要用
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Read once at startup, in pixels; the setters below can overwrite these values later.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        PreferenceHelper.init(this);
        HttpRequest.HttpInit();
        registerActivityLifecycleCallbacks(new AppLifeCycle());
        // An activity becomes current in onCreate and again in onResume, so returning to a paused
        // activity makes it current again.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                activity = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                // Clears the field only if the destroyed activity is the tracked one; destroying
                // another activity in the back stack keeps the reference.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /**
     * 当前显示的 Activity
     */
    public Activity getActivity() {
        return activity;
    }

    public static String getImei() {
        // Returns the Settings.Secure.ANDROID_ID value, read through the application's content
        // resolver.
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei2() {
        return getImei();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 扫码登录的随机码，本次运行内不变
     */
    public static synchronized String getOnlyCode() {
        if (onlyCode == null) {
            // nextInt(900000) gives 0..899999, so the code always has six digits: 0 gives 100000
            // and 899999 gives 999999. The method is synchronized so that two first callers cannot
            // create different codes.
            onlyCode = String.valueOf(100000 + new Random().nextInt(900000));
        }
        return onlyCode;
    }

    public String getToken() {
        return CacheManager.getInstance().readNewByPageFlag("token");
    }

    public void setToken(String token) {
        CacheManager.getInstance().saveNewByPageFlag("token", token);
    }

    public String getAppUserId() {
        return CacheManager.getInstance().readNewByPageFlag("appUserId");
    }

    /** Scan-to-login's user; LoginKeyUtil.isLogin() reads the same id. */
    public void setAppUserId(String appUserId) {
        // getAppUserId reads only the CacheManager copy, so both stores are written here to keep
        // them in step.
        CacheManager.getInstance().saveNewByPageFlag("appUserId", appUserId);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, appUserId);
    }

    public void StartMQTTService() {
        // If the service is already running, Android delivers another onStartCommand instead of
        // creating a second instance.
        startService(new Intent(this, MQTTService.class));
    }

    public void StopMQTTService() {
        stopService(new Intent(this, MQTTService.class));
    }

    /**
     * 手机推送到电视的文件：打开文件传屏页面并打开这个文件
     */
    public void showFilePop(String data) {
        // Does nothing when no activity is tracked, for example after the last one was destroyed.
        if (activity != null) {
            NewsListActivity.getInstancen(activity, data, "文件传屏", NewsListActivity.CallName.UpLoadFile);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
