/*
 * Completes image addresses: null becomes empty text, scheme-less addresses get http, and
 * addresses with a scheme pass through trimmed.
 */
package com.galmera.tv.yd.utils;

public class UriUtil {

    /**
     * 补全图片地址：没有协议的地址按 http 处理
     */
    public static String checkUri(String uri) {
        if (uri == null) {
            return "";
        }
        uri = uri.trim();
        if (uri.startsWith("//")) {
            return "http:" + uri;
        }
        if (!uri.isEmpty() && !uri.contains("://")) {
            return "http://" + uri;
        }
        return uri;
    }
}
