/*
 * Reports connectivity from the system ConnectivityManager as a NetworkType, and as a 0/1 flag
 * derived from it. It also reads a hardware address from the network interfaces. getNetworkState
 * calls getNetStatus, so both agree on what counts as connected.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkUtil {

    public enum NetworkType {
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    public static NetworkType getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is still connecting reports NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Every other transport type reports OTHER, which getNetworkState still counts as
            // connected (1).
            default:
                return NetworkType.OTHER;
        }
    }

    /**
     * 0 没有网络，1 有网络
     */
    public static int getNetworkState(Context context) {
        return getNetStatus(context) == NetworkType.NONE ? 0 : 1;
    }

    /**
     * 第一块有硬件地址的网卡的 MAC，取不到时为 ""
     */
    public static String getMacAddressFromIp(Context context) {
        try {
            // Interfaces are checked in the order the system lists them. Those without a hardware
            // address, such as loopback, are skipped below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, with colons only between bytes.
                    // For example, the bytes 0x0A and 0xFF give "0A:FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
