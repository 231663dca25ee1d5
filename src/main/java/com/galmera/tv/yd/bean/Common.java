/*
 * Keeps today's accumulated online time in preferences together with the date it belongs to, so a
 * total from an earlier day reads as 0. setIntegralTime adds to that total and stamps the date
 * again, and integralDialog shows the points held in task_number_time.
 */
package com.galmera.tv.yd.bean;

import android.content.Context;
import android.widget.Toast;

import com.galmera.tv.yd.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在线时长积分：当天累计的使用时间（毫秒），隔天从 0 开始
 */
public class Common {

    private static final String EXIT_DATE = "integral_exit_date";
    private static final String INTEGRAL_TIME = "integral_time";

    /**
     * 上一次在线时长任务得到的积分
     */
    public static int task_number_time;

    private static String today() {
        // Dates are compared as yyyy-MM-dd text. A new formatter is made on each call because
        // SimpleDateFormat is not thread-safe and should not be shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void setExitDate(Context context) {
        PreferenceHelper.init(context);
        PreferenceHelper.setParam(EXIT_DATE, today());
    }

    public static long getIntegralTime(Context context) {
        PreferenceHelper.init(context);
        if (!today().equals(PreferenceHelper.get(EXIT_DATE))) {
            return 0;
        }
        return PreferenceHelper.getLong(INTEGRAL_TIME);
    }

    /**
     * 把这一次的使用时间加到当天的累计上
     */
    public static void setIntegralTime(Context context, long time) {
        // Example: a stored total of 600000 ms for today plus 300000 gives 900000. If the stored
        // date is yesterday, getIntegralTime returns 0 and the total restarts at 300000.
        long total = getIntegralTime(context) + time;
        PreferenceHelper.setLongParam(INTEGRAL_TIME, total);
        PreferenceHelper.setParam(EXIT_DATE, today());
    }

    public static void integralDialog(Context context, String type) {
        // Putting the constant first makes a null type safe; any type other than TASK_TIME shows
        // nothing.
        if ("TASK_TIME".equals(type)) {
            Toast.makeText(context, "在线时长任务完成，获得" + task_number_time + "积分", Toast.LENGTH_LONG).show();
        }
    }
}
