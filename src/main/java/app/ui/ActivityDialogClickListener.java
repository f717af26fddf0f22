/*
 * Handles a click on any button of a MainActivity dialog by calling openBackupFolderPicker on the
 * owning activity with the code given at construction, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import fmo.TcmAcupunctureCh.MainActivity;

/**
 * Custom OnClickListener for Dialog in MainActivity.
 */
public class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public ActivityDialogClickListener(MainActivity owner, int code) {
        this.activity = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openBackupFolderPicker(this.code);
    }

}
