// Stand-in for the in-app update library's internal component; module.appUpdateManager() gives the manager.
package com.google.android.play.core.appupdate;

public class AppUpdateComponent {
    public final AppUpdateModule module;

    public AppUpdateComponent(AppUpdateModule module) {
        this.module = module;
    }
}
