package fmo.TcmAcupunctureCh;

import android.app.Dialog;

/**
 * Keeps the keypad dialog that is open, if any, so that Back can close it.
 */
public class KeypadDialog {

    public static Dialog openDialog;

    public static void close() {
        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
        }
        openDialog = null;
    }
}
