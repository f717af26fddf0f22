// Stand-in for the in-app update library's AppUpdateManager: the store is not reached; by default
// no update is available. A test may set LocalAppUpdateManager.availability = 2 (update available).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LocalAppUpdateManager implements AppUpdateManager {
    /** Update availability answered by getAppUpdateInfo(): 1 = no update, 2 = update available. Set only by tests. */
    public static int availability = 1;

    /** Install status: 0 unknown, 2 downloading, 11 downloaded, 3 installing, 4 installed. */
    public int installStatus = 0;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(availability, installStatus));
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        if (info.getPendingIntent(AppUpdateOptions.defaultOptions(type)) == null)
            return false;
        report(2);
        report(11);
        return true;
    }

    @Override
    public void completeUpdate() {
        if (installStatus != 11)
            return;
        report(3);
        report(4);
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    // Moves to the status and tells the listeners, on the main thread.
    private void report(int status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            installStatus = status;
            InstallState state = new InstallState(status);
            for (InstallStateUpdatedListener l : new ArrayList<>(listeners))
                l.onStateUpdate(state);
        });
    }
}
