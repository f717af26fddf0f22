// Stand-in for the cloud speech SDK's synthesizer: no cloud is reached and no sound is made; it "plays"
// a text as a synthesizer would, one character every MS_PER_CHAR milliseconds, timed on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Playing time of one character. */
    public static final int MS_PER_CHAR = 200;
    /** Error code reported when no app id was set through SpeechUtility. */
    public static final int ERROR_NO_APPID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private int position;       // characters played
    private boolean speaking;
    private boolean paused;
    private final Runnable tick = this::tick;

    /** Returns the synthesizer and posts initListener.onInit(0) on the main looper. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null)
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
        return synthesizer;
    }

    /** Stores a value; ("params", null) clears all values. */
    public boolean setParameter(String key, String value) {
        if (key.equals("params") && value == null)
            parameters.clear();
        else if (value == null)
            parameters.remove(key);
        else
            parameters.put(key, value);
        return true;
    }

    /** Starts playing text (stopping any current one): onSpeakBegin, onSpeakProgress per character,
     *  then onCompleted(null). Without an app id: onCompleted(SpeechError) and returns its code. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        SpeechUtility utility = SpeechUtility.getUtility();
        if (utility == null || utility.appId.isEmpty()) {
            handler.post(() -> listener.onCompleted(new SpeechError(ERROR_NO_APPID,
                    "no app id: SpeechUtility.createUtility was not called with an appid")));
            return ERROR_NO_APPID;
        }
        this.text = text;
        position = 0;
        speaking = true;
        paused = false;
        handler.post(listener::onSpeakBegin);
        handler.postDelayed(tick, MS_PER_CHAR);
        return 0;
    }

    // One character played.
    private void tick() {
        position++;
        int length = Math.max(text.length(), 1);
        listener.onSpeakProgress(position * 100 / length, position - 1, position);
        if (position >= length) {
            speaking = false;
            listener.onCompleted(null);
        } else {
            handler.postDelayed(tick, MS_PER_CHAR);
        }
    }

    /** True from start until completion or stop, paused included. */
    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (!speaking || paused)
            return;
        paused = true;
        handler.removeCallbacks(tick);
        SynthesizerListener l = listener;
        handler.post(l::onSpeakPaused);
    }

    public void resumeSpeaking() {
        if (!speaking || !paused)
            return;
        paused = false;
        SynthesizerListener l = listener;
        handler.post(l::onSpeakResumed);
        handler.postDelayed(tick, MS_PER_CHAR);
    }

    /** Ends playing without onCompleted; pending callbacks are dropped. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
