/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizeBag (a speech engine that no registry serves):
 * one piece of text to read with its id.
 */
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}
