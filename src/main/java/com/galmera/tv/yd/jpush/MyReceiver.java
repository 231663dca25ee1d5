/*
 * Holds a log tag string and a private empty handler taking a Context and a Bundle.
 */
package com.galmera.tv.yd.jpush;

import android.content.Context;
import android.os.Bundle;

/**
 * 极光推送 未 使用
 */
public class MyReceiver {

    private static final String TAG = "JIGUANG-Example";

    private void processCustomMessage(Context context, Bundle bundle) {
    }

}
