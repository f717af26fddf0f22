// Stand-in for the in-app update library's internal module built from a Context.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateModule {
    private LocalAppUpdateManager manager;

    public AppUpdateModule(Context context) {
    }

    /** The update manager (one per module). */
    public AppUpdateManager appUpdateManager() {
        if (manager == null)
            manager = new LocalAppUpdateManager();
        return manager;
    }
}
