/*
 * Handles a fetched AppUpdateInfo. When an update is available and a pending intent exists, it
 * starts the update flow once, gated by MyApplication's updateCheckPending flag. Otherwise, if the
 * install status says the update was downloaded, it shows the activity's update snackbar.
 */
package app.ui;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import fmo.TcmAcupunctureCh.MainActivity;
import fmo.TcmAcupunctureCh.MyApplication;

public class PurchaseResultHandler implements OnSuccessListener<AppUpdateInfo> {

	public final MainActivity activity;

	public PurchaseResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AppUpdateInfo appUpdateInfo) {
		// 2: an update is available
		if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.getPendingIntent(AppUpdateOptions.defaultOptions(0)) != null) {
			if (MyApplication.getInstance().updateCheckPending) {
				// The flag is cleared before the flow starts, so later callbacks do not start it
				// again. If the start throws, the trace is printed and the flag stays cleared.
				MyApplication.getInstance().updateCheckPending = false;
				try {
					activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, activity, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (appUpdateInfo.installStatus() == 11) {
			// 11: the update has been downloaded
			MainActivity.showUpdateSnackbar(activity);
		}
	}

}
