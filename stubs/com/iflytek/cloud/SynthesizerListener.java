// Stand-in for the cloud speech SDK's synthesizer listener.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onBufferProgress(int progress, int beginPos, int endPos, String info);
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
    void onSpeakProgress(int progress, int beginPos, int endPos);
    void onCompleted(SpeechError error);
    void onSpeakBegin();
    void onSpeakPaused();
    void onSpeakResumed();
}
