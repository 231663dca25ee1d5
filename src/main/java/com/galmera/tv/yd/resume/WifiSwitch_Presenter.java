/*
 * Registers a receiver for Wi-Fi state broadcasts as soon as it is constructed, and passes each
 * change on to the view as one of the WifiSwitch_Interface constants. The receiver is kept in a
 * field, so onDestroy can unregister the same instance. The context given must stay valid until
 * onDestroy is called.
 */
package com.galmera.tv.yd.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.galmera.tv.yd.interfaces.WifiSwitch_Interface;

/**
 * 监听 WiFi 开关，把系统的状态换成 WifiSwitch_Interface 的常量告诉 view
 */
public class WifiSwitch_Presenter {

    private final Context context;
    private final WifiSwitch_Interface view;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 注册时收到的是当前状态，不是一次切换
            if (isInitialStickyBroadcast()) {
                return;
            }
            // The extra defaults to WIFI_STATE_UNKNOWN, so an intent without it falls through to
            // the default branch. Any value other than the four named states also reports UNKNOWN.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_DISABLING:
                    view.wifiSwitchState(WifiSwitch_Interface.WIFI_STATE_DISABLING);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    view.wifiSwitchState(WifiSwitch_Interface.WIFI_STATE_DISABLED);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    view.wifiSwitchState(WifiSwitch_Interface.WIFI_STATE_ENABLING);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    view.wifiSwitchState(WifiSwitch_Interface.WIFI_STATE_ENABLED);
                    break;
                default:
                    view.wifiSwitchState(WifiSwitch_Interface.WIFI_STATE_UNKNOWN);
                    break;
            }
        }
    };

    public WifiSwitch_Presenter(Context context, WifiSwitch_Interface view) {
        this.context = context;
        this.view = view;
        // The view can get callbacks from here on. The sticky broadcast delivered at registration
        // only carries the current state, and the receiver skips it.
        context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    public void onDestroy() {
        context.unregisterReceiver(receiver);
    }
}
