/*
 * On click, reads the backup URI stored in the default shared preferences. When none is stored, it
 * shows the confirm dialog with code 5. Otherwise it passes the parsed URI to activity.importData.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import fmo.TcmAcupunctureCh.MainActivity;

public class PickBackupListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public PickBackupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
		String backupUri = prefs.getString("__PREF_BACKUP_URI_KEY__", "");
		// The "" default means an unset key counts the same as an empty value.
		if (backupUri == null || backupUri.isEmpty()) {
			MainActivity.showConfirmDialog(activity, 5);
		} else {
			Uri uri = Uri.parse(backupUri);
			if (uri != null) {
				activity.importData(uri);
			}
		}
	}

}
