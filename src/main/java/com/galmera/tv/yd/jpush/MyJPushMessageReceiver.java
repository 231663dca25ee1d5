package com.galmera.tv.yd.jpush;

/**
 * 极光推送 未 使用
 */
public class MyJPushMessageReceiver {
}
