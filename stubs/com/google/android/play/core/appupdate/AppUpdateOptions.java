// Stand-in for the in-app update library's AppUpdateOptions.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
    public final int appUpdateType;   // 0 = flexible, 1 = immediate

    private AppUpdateOptions(int type) {
        appUpdateType = type;
    }

    public static AppUpdateOptions defaultOptions(int type) {
        return new AppUpdateOptions(type);
    }
}
