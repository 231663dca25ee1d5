/*
 * Tracks the app's activities so that the usage timer service runs only while the user is logged
 * in and some activity is visible. Each started activity raises a counter and each stopped one
 * lowers it. When the counter reaches zero the app has gone to the background, so the service is
 * stopped and the exit time is recorded through Common. A second record, with one entry per
 * activity instance, does the same when the last activity is destroyed.
 */
package com.galmera.tv.yd.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galmera.tv.yd.bean.Common;
import com.galmera.tv.yd.utils.LoginKeyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * APP生命周期监听
 */

public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {
    //计数，统计当前打开了几个activity
    private int startCount;
    /**
     * Keyed by each activity's toString(), added on create and removed on destroy; an empty map
     * means no activity instance is still alive.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //activity创建的时候，每个实例各记一条
        String topActivity = activity.toString();
        map.put(topActivity, topActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //activity启动的时候
        Log.i("==============", "======>前台");
        //activity启动的时候，计数器+1
        startCount++;

        // Every start repeats this check, so a logout stops the service at the next activity
        // start. Starting a service that is already running only delivers another start command.
        if (LoginKeyUtil.isLogin()) {
            // From Android O on, a service started while the app may be in the background must go
            // through startForegroundService. IntegralService then calls startForeground in its
            // onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(activity, IntegralService.class);
                activity.startForegroundService(intent);
            } else {
                Intent intent = new Intent(activity, IntegralService.class);
                activity.startService(intent);
            }
        } else {
            Log.i("==============", "======>前台--------stop");
            Intent intent = new Intent(activity, IntegralService.class);
            activity.stopService(intent);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //activity恢复的时候
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //activity暂停的时候
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //activity停止的时候 计数器-1，为0时，则应用退到后台
        startCount--;
        // Example: A starts (count 1), B starts (2), A stops (1), then Home stops B (0), and only
        // that last step stops the service.
        if (startCount == 0) {
            Log.i("==============", "======>后台");
            Intent intent = new Intent(activity, IntegralService.class);
            activity.stopService(intent);
            Common.setExitDate(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //activity保存实例的时候
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //activity销毁的时候
        String topActivity = activity.toString();
        map.remove(topActivity);
        if (map.size() == 0) {
            Log.i("==============", "======>APP退出了");
            Common.setExitDate(activity);
            Intent intent = new Intent(activity, IntegralService.class);
            activity.stopService(intent);
        } else {
            Log.i("==============", "map.size() = " + map.size());
        }
    }

    /**
     * Number of activities started and not yet stopped, which is zero while the app is in the
     * background.
     */
    public int getStartCount() {
        return startCount;
    }

}
