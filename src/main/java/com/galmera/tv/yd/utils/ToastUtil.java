/*
 * Shows short toasts using the application instance as context.
 */
package com.galmera.tv.yd.utils;

import android.widget.Toast;

import com.galmera.tv.yd.App;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(App.getInstance(), text,
                Toast.LENGTH_SHORT).show();
    }
}
