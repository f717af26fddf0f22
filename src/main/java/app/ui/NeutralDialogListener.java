package app.ui;

import android.content.DialogInterface;

import fmo.TcmAcupunctureCh.MainActivity;

/**
 * Takes no action on click; the activity argument is not kept.
 */
public class NeutralDialogListener implements DialogInterface.OnClickListener {

	public NeutralDialogListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Nothing to do
	}

}
