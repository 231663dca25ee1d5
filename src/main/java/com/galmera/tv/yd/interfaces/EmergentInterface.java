/*
 * Single callback that receives a type and a content string for emergent messages.
 */
package com.galmera.tv.yd.interfaces;

public interface EmergentInterface {
    void onReceiveEmergent(String type, String content);
}
