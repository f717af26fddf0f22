/*
 * Only when the billing result's a field is 0, shows a dialog with the thank-you title, the
 * premium message and an OK button with no listener. Any other value shows nothing.
 */
package app.ui;

import android.app.AlertDialog;

import fmo.TcmAcupunctureCh.MainActivity;
import fmo.TcmAcupunctureCh.R;

public class PurchaseSetupListener implements d.a.a.a.b_2 {

	public final MainActivity activity;

	public PurchaseSetupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(d.a.a.a.g_2 billingResult) {
		if (billingResult.a == 0) {
			// The dialog is built on activity.context with the light device-default MinWidth
			// dialog theme.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
			builder.setTitle(R.string.text_thank_you).setMessage(activity.context.getResources().getText(R.string.text_now_premium))
					.setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

}
