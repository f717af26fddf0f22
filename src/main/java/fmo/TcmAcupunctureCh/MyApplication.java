/*
 * Application subclass that keeps a static reference to itself and app-wide flags such as
 * dataChanged, which the point editors set after saving. onCreate initialises the speech SDK with
 * the app id resource and then stores the instance. The native "keys" library is loaded when the
 * class is initialised.
 */
package fmo.TcmAcupunctureCh;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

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

    public boolean premium = false;
    public boolean adsRemoved = false;
    public boolean dataChanged = false;
    public boolean updateCheckPending = true;
    public boolean premiumChecked = false;
    public boolean backPressed = false;

    static {
        // Loaded once in the static initialiser, before the native getAppLicenceKey can be called.
        System.loadLibrary("keys");
    }
    public native String getAppLicenceKey();

    /**
     * The in-app billing helper of the add-ons screen.
     */
    public com.impmbl.a.d a(Object listener) {
        return new com.impmbl.a.d(this, getAppLicenceKey());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String appId = getString(R.string.tts_app_id);
        // 设置应用appid
        SpeechUtility.createUtility(this, "appid=" + appId);

        instance = this;
    }

}
