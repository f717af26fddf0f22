package app.ui;

import fmo.TcmAcupunctureCh.MainActivity;
import fmo.TcmAcupunctureCh.MyApplication;

public class PurchaseResultHandler implements d.b.b.d.a.h.b_2 {

	public final MainActivity activity;

	public PurchaseResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object result) {
		d.b.b.d.a.a.a appUpdateInfo = (d.b.b.d.a.a.a) result;
		// 2: an update is available
		if (appUpdateInfo.o() == 2 && appUpdateInfo.b(d.b.b.d.a.a.c_2.c(0)) != null) {
			// The flag is cleared before the call, so this branch runs at most once while the flag
			// stays false.
			if (MyApplication.getInstance().updateCheckPending) {
				MyApplication.getInstance().updateCheckPending = false;
				try {
					activity.appUpdateManager.d(appUpdateInfo, 0, activity, 2);
				} catch (Exception e) {
					// A failed call is only logged and does not reach the caller.
					e.printStackTrace();
				}
			}
		} else if (appUpdateInfo.l() == 11) {
			// 11: the update has been downloaded
			MainActivity.showUpdateSnackbar(activity);
		}
	}

}
