/*
 * Wraps a speech synthesizer for reading text aloud. The constructor creates the synthesizer with
 * an init listener that applies fixed voice settings once initialization succeeds. It also builds
 * a synthesizer listener that forwards playback events to an optional SpeechCallback and tracks
 * whether playback is paused. Here synthListener is only stored in a field.
 */
package app.speech;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 語音朗讀模組管理類別
 */
public class SpeechManager {    // 科大訊飛 SDK 的 API 功能包裝
    public Context     context = null;             // 建立語音模組所用的 Context
    public InitListener    initListener;           // 語音模組初始化回呼函式
    public SynthesizerListener synthListener;      // 語音模組朗讀狀態回呼函式
    public SpeechSynthesizer   synthesizer;        // 語音模組物件
    public SpeechCallback  callback = null;        // 朗讀狀態改變時更新圖示的對象
    public boolean         paused = false;         // 語音在暫停狀態
    public static String   TAG = "a";
    public static SpeechManager instance = null;

    /**
     * This is implemented by whatever displays playback state. Every call is null-checked, so
     * callback can be set or cleared at any time.
     */
    public interface SpeechCallback {               // 朗讀狀態回呼的對象
        void onBegin();
        void onPause();
        void onResume();
        void onCompleted();
        void onError();
    }

    public SpeechManager(Context c) {
        context = c;
        initListener = code -> { // 第一步，啟動初始化
            // The settings are applied only when the init code is 0, and any other code skips them
            // all. Values are passed as strings, such as "50" for speed, pitch and volume.
            if (code == 0) { // 語音參數設定
                synthesizer.setParameter("params", null);
                synthesizer.setParameter("engine_type", "cloud");
                synthesizer.setParameter("voice_name", "xiaoyan");
                synthesizer.setParameter("speed", "50");
                synthesizer.setParameter("pitch", "50");
                synthesizer.setParameter("volume", "50");
                synthesizer.setParameter("stream_type", "3");
                synthesizer.setParameter("request_audio_focus", "true");
                synthesizer.setParameter("audio_format", "wav");
            }
        };
        synthListener = new SynthesizerListener() {
            @Override
            public void onBufferProgress(int progress, int beginPos, int endPos, String info) { }
            @Override
            public void onEvent(int event, int i1, int i2, Bundle bundle) { }
            @Override
            public void onSpeakProgress(int progress, int beginPos, int endPos) { }

            @Override
            public void onCompleted(SpeechError err) {
                if (callback != null) {
                    callback.onCompleted();
                }
                // A finished run always clears paused. When it ended with a nonzero error code,
                // the callback gets onCompleted first and then onError.
                paused = false;
                if (err != null && err.getErrorCode() != 0 && callback != null)
                    callback.onError();
            }
            @Override
            public void onSpeakBegin() {
                if (callback != null) {
                    callback.onBegin();
                }
                paused = false;
            }
            @Override
            public void onSpeakPaused() {
                if (callback != null) {
                    callback.onPause();
                }
                // paused is true only between a pause and the next begin, resume or completion
                // event. Callbacks run before the flag changes, so a callback that reads paused
                // sees the previous state.
                paused = true;
            }
            @Override
            public void onSpeakResumed() {
                if (callback != null) {
                    callback.onResume();
                }
                paused = false;
            }
        };

        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
    }
}
