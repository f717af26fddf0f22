/*
 * Takes a MainActivity but keeps nothing from it, and does nothing when a dialog button is
 * clicked.
 */
package app.ui;

import android.content.DialogInterface;

import fmo.TcmAcupunctureCh.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	public DismissDialogListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do
	}

}
