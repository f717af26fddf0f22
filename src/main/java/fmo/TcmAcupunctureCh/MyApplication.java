package fmo.TcmAcupunctureCh;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

import app.speech.a;

/**
 * APP主类
 */

public class MyApplication extends Application {

    public static MyApplication instance;
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static int[] cachedIds;

    public boolean statusFlag = false;
    public boolean optionFlag = false;
    public boolean dataChanged = false;
    public boolean enabledFlag = true;

    static {
        System.loadLibrary("keys");
    }
    public native String getAppLicenceKey();

    @Override
    public void onCreate() {
        super.onCreate();

        String appId = getString(R.string.tts_app_id);
        String staticValue = a.g;
        // 设置应用appid
        SpeechUtility.createUtility(this, "appid=" + appId);

        // Set after the speech utility is created, so getInstance returns the running application
        // from then on.
        instance = this;
    }

}
