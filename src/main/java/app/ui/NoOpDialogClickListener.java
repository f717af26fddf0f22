package app.ui;

import android.content.DialogInterface;

import fmo.TcmAcupunctureCh.MainActivity;

/**
 * No operation OnClickListener for Dialog in MainActivity.
 */
public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The owner argument is not stored. Closing is left to the dialog.
     */
    public NoOpDialogClickListener(MainActivity owner) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return; // do nothing
    }

}
