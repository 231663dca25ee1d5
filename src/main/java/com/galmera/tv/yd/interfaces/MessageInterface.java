/*
 * Single callback with a type and a content string, used by the danmu and message lists.
 */
package com.galmera.tv.yd.interfaces;

public interface MessageInterface {
    void onReceive(String type, String content);
}
