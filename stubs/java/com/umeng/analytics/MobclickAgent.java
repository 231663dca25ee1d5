/*
 * Stand-in for the Umeng analytics service (which no registry serves and which reports to the
 * maker's servers): keeps the errors it is given in this process and logs them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> errors = new ArrayList<>();

    public static synchronized void reportError(Context context, String error) {
        errors.add(error);
        Log.w("MobclickAgent", "reportError: " + error);
    }

    public static void reportError(Context context, Throwable error) {
        reportError(context, Log.getStackTraceString(error));
    }
}
