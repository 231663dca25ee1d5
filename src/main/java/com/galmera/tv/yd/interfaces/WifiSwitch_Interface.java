/*
 * Five int Wi-Fi state codes, plus a callback that receives one state value.
 */
package com.galmera.tv.yd.interfaces;

public interface WifiSwitch_Interface {
    int WIFI_STATE_DISABLING = 0x00000002;
    int WIFI_STATE_DISABLED = 0x00000003;
    int WIFI_STATE_ENABLING = 0x00000000;
    int WIFI_STATE_ENABLED = 0x00000001;
    int WIFI_STATE_UNKNOWN = 0x00000004;
    void wifiSwitchState(int wifiState);

}
