/*
 * Stand-in for the Baidu TTS SDK's TtsMode (a speech engine that no registry serves).
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX
}
