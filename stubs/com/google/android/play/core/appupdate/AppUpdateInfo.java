// Stand-in for the in-app update library's AppUpdateInfo: what the store answers about an update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int availability;   // 1 = no update, 2 = update available
    private final int installStatus;  // 0 = unknown, 2 = downloading, 11 = downloaded, ...

    public AppUpdateInfo(int availability, int installStatus) {
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return availability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Stands for the intent that starts the update of the options' type (0 = flexible,
     *  1 = immediate): here the options themselves, or null when no update is available for it. */
    public Object getPendingIntent(AppUpdateOptions options) {
        if (availability == 2 && (options.appUpdateType == 0 || options.appUpdateType == 1))
            return options;
        return null;
    }
}
