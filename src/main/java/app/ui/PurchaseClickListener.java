/*
 * On click, asks the activity's AppUpdateManager to complete an update. If the activity has no
 * manager yet, nothing happens.
 */
package app.ui;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import fmo.TcmAcupunctureCh.MainActivity;

public class PurchaseClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public PurchaseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUpdateManager appUpdateManager = activity.appUpdateManager;
		if (appUpdateManager != null) {
			appUpdateManager.completeUpdate();
		}
	}

}
