/*
 * Stand-in for the Baidu TTS SDK's SpeechError (a speech engine that no registry serves).
 */
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
