// Stand-in for the in-app update library's InstallState.
package com.google.android.play.core.install;

public class InstallState {
    private final int status;

    public InstallState(int status) {
        this.status = status;
    }

    /** 2 downloading, 11 downloaded, 3 installing, 4 installed. */
    public int installStatus() {
        return status;
    }
}
