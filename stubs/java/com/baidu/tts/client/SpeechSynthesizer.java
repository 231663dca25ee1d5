/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer, a speech engine that no registry serves
 * and that is not rebuilt here: it makes no sound, but "reads" each text it is given at a steady
 * pace of characters, telling the listener on the main thread when a text starts, how far it has
 * come (the number of characters read) and when it is done, so that read-aloud flows run.
 * pause, resume and stop act on that reading.
 */
package com.baidu.tts.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";

    /** characters read per step, and the time of one step in ms */
    private static final int STEP_CHARS = 10;
    private static final long STEP_MS = 200;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<SpeechSynthesizeBag> queue = new LinkedList<>();
    private SpeechSynthesizerListener listener;
    private SpeechSynthesizeBag current;
    private int read;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (current == null) {
                if (queue.isEmpty()) {
                    return;
                }
                current = queue.removeFirst();
                read = 0;
                if (listener != null) {
                    listener.onSynthesizeStart(current.getUtteranceId());
                    listener.onSynthesizeFinish(current.getUtteranceId());
                    listener.onSpeechStart(current.getUtteranceId());
                }
            } else {
                read = Math.min(read + STEP_CHARS, current.getText().length());
                if (listener != null) {
                    listener.onSpeechProgressChanged(current.getUtteranceId(), read);
                }
                if (read >= current.getText().length()) {
                    SpeechSynthesizeBag done = current;
                    current = null;
                    if (listener != null) {
                        listener.onSpeechFinish(done.getUtteranceId());
                    }
                }
            }
            handler.postDelayed(this, STEP_MS);
        }
    };

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public int speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        bags.add(bag);
        return batchSpeak(bags);
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        queue.addAll(bags);
        if (!paused) {
            handler.removeCallbacks(step);
            handler.post(step);
        }
        return 0;
    }

    public int pause() {
        paused = true;
        handler.removeCallbacks(step);
        return 0;
    }

    public int resume() {
        paused = false;
        handler.removeCallbacks(step);
        handler.post(step);
        return 0;
    }

    public int stop() {
        paused = false;
        handler.removeCallbacks(step);
        queue.clear();
        current = null;
        return 0;
    }
}
