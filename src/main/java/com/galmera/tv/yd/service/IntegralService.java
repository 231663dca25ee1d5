/*
 * Measures how long a logged-in user keeps the app open and reports the 5, 10, 20 and 30 minute
 * marks to the server. onCreate starts a one-second tick on the main-thread handler unless the
 * stored total already reaches 30 minutes. Each tick adds this run's elapsed milliseconds to the
 * total stored in Common and, on a mark, asks the server for points on a new worker thread.
 * onDestroy stores this run's elapsed time and cancels the tick. On Android O and later,
 * onStartCommand makes the service a foreground service, as a foreground start requires.
 */
package com.galmera.tv.yd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.galmera.tv.yd.bean.Common;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.utils.LoginKeyUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 计算使用app的时长
 * 1.用户进入app后，开始计时
 * 2.用户退出app后，停止计时,并保存当前使用的时间
 * 3.用户再次进入app后，从上次计时的时间继续计时
 */

public class IntegralService extends Service {

    // the minutes that the claims name, in seconds
    private static final int PASS_FIV = 5 * 60;
    private static final int PASS_TEN = 10 * 60;
    private static final int PASS_FIF = 20 * 60;
    private static final int PASS_THR = 30 * 60;

    /**
     * Tick period in milliseconds, and also the divisor that turns milliseconds into seconds in
     * the tick.
     */
    private static final int DELYED = 1000;
    /**
     * Wall-clock start of this run. It stays 0 when the timer is not started, and finalTime also
     * stays 0, so onDestroy then stores a difference of 0.
     */
    private Long onCreateTime = 0L;
    /**
     * Time of the latest tick. Because onDestroy stores finalTime - onCreateTime, time after the
     * last tick is not counted.
     */
    private Long finalTime = 0L;

    /**
     * Created while the service is built on the main thread, so the tick runs on the main thread
     * too.
     */
    private Handler handler = new Handler();


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("onCreate", "onCreate");
        if (!LoginKeyUtil.isLogin()) {
            handler.removeCallbacksAndMessages(null);
        } else {

            // The stored total is in milliseconds: 30 * 60 * 1000 = 1,800,000 ms means the last
            // mark was already reached, so no timer starts.
            if (Common.getIntegralTime(this) >= PASS_THR * DELYED) {
                Log.i("onCreate", "跳出");
                handler.removeCallbacksAndMessages(null);
            } else {
                onCreateTime = System.currentTimeMillis();
                handler.postDelayed(runnable, DELYED);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onCreate", "onDestroy");

        // Records the milliseconds from the start to the last tick, e.g. 90,000 after a minute and
        // a half.
        Common.setIntegralTime(this, finalTime - onCreateTime);
        handler.removeCallbacksAndMessages(null);
        // true also removes the notification posted by startForeground.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //设置service为前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.primedu.cn";
            String CHANNEL_ONE_NAME = "Channel One";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
            }
            // The notification opens the app: the service's own intent names no activity, and a
            // restarted service gets none.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ONE_ID)
                    .setTicker("")
                    .setContentTitle("")
                    .setContentText("")
                    .setContentIntent(pendingIntent).getNotification();
            // FLAG_NO_CLEAR keeps a "clear all" from dismissing the notification.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Id 1 ties the notification to this service. After startForegroundService it must be
            // posted promptly, or the system stops the app.
            startForeground(1, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps the tick going whatever the rest of run does. The 30 minute
            // branch removes this posted tick again.
            handler.postDelayed(this, DELYED);
            finalTime = System.currentTimeMillis();
            // Total seconds of use. Example: 240,000 ms stored and 60,000 ms into this run give
            // (60,000 + 240,000) / 1000 = 300, the 5 minute mark.
            long passTime = (finalTime - onCreateTime + Common.getIntegralTime(IntegralService.this)) / DELYED;
            Log.i("passTime", "finalTime = " + String.valueOf(finalTime));
            Log.i("passTime", "onCreateTime = " + String.valueOf(onCreateTime));
            Log.i("passTime", "serceiceTime = " + Common.getIntegralTime(IntegralService.this));
            Log.i("passTime", passTime + "");
            if (passTime >= PASS_THR) {
                Log.i("onCreate", "过了30分钟");
                getTaskNumber("30");
                handler.removeCallbacksAndMessages(null);
            } else if (passTime == PASS_FIF) {
                Log.i("onCreate", "过了20分钟");
                getTaskNumber("20");
            } else if (passTime == PASS_TEN) {
                Log.i("onCreate", "过了10分钟");
                getTaskNumber("10");
            } else if (passTime == PASS_FIV) {
                Log.i("onCreate", "过了5分钟");
                getTaskNumber("5");
            }
        }
    };

    /**
     * The network call is made off the main thread, where the tick runs.
     */
    private void getTaskNumber(String passTime){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHttpTask(passTime);
            }
        }).start();


    }

    private void getHttpTask(String passTime){

        HttpProxy httpProxy = new HttpProxy();
        HashMap<String, String> params = new HashMap<>();
        // The mark is sent as the minutes string, e.g. "10".
        params.put("min", passTime + "");
        httpProxy.getTaskNumber(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The reply must hold a "points" field that parses as an integer. A missing
                    // field or a non-number throws and is only printed, and task_number_time keeps
                    // its old value.
                    String points = jsonObject.getString("points");
                    Common.task_number_time = Integer.parseInt(points);
                    Common.integralDialog(getApplicationContext(), "TASK_TIME");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String s) {
            }
        });


    }
}
