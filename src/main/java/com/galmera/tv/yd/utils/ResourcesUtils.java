/*
 * Looks up a drawable resource id by name in the app's own package at run time.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;

public class ResourcesUtils {

    /**
     * 按名字找 drawable 资源，没有时为 0
     */
    public static int getDrableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
