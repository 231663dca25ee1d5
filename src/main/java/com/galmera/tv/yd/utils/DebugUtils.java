/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE on its application
 * info, and answers false if that lookup throws.
 */
package com.galmera.tv.yd.utils;

import android.content.pm.ApplicationInfo;

import com.galmera.tv.yd.App;

public class DebugUtils {

    public static boolean isApkInDebug() {
        boolean result = false;
        try {
            ApplicationInfo info = App.getInstance().getApplicationInfo();
            result = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        return result;
    }
}
