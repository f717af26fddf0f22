// Stand-in for the in-app update library's AppUpdateManager interface.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    /** Completes a downloaded flexible update (installs it). */
    void completeUpdate();

    /** The update info, answered through the task. */
    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    /** Starts the update of the given type; true when it started. */
    boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode);

    void unregisterListener(InstallStateUpdatedListener listener);
}
