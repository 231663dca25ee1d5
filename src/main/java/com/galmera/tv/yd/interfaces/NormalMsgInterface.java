/*
 * Callback with data and content strings, called once per registrant by notifyNormalMsg.
 */
package com.galmera.tv.yd.interfaces;

public interface NormalMsgInterface {
    void onReceiveNormal(String data, String content);
}
