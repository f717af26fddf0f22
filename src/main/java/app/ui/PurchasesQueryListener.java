/*
 * When the billing result's a field is 0, fetches a purchases result from activity.billingClient
 * and walks its list. Matching purchases set premium or adsRemoved in the MyApplication singleton.
 * Those flags are only ever set to true here.
 */
package app.ui;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import fmo.TcmAcupunctureCh.MainActivity;
import fmo.TcmAcupunctureCh.MyApplication;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PurchasesQueryListener implements d.a.a.a.e_2 {

	public final MainActivity activity;

	public PurchasesQueryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(d.a.a.a.g_2 billingResult) {
		if (billingResult.a == 0) {
			int purchaseState;
			// Query the owned in-app purchases, waiting at most 5 seconds
			d.a.a.a.d_2 client = (d.a.a.a.d_2) activity.billingClient;
			Purchase.a result;
			if (!client.a()) {
				result = new Purchase.a(d.a.a.a.u.n, null);
			} else if (TextUtils.isEmpty("inapp")) {
				int ignored = d.b.b.b.e.e.a.a;
				result = new Purchase.a(d.a.a.a.u.g, null);
			} else {
				// If the wait times out or is cancelled, the fallback result uses d.a.a.a.u.o, and
				// any other exception uses d.a.a.a.u.l. Each fallback has a null list, so no flags
				// change.
				Future future = client.c(new d.a.a.a.l(client, "inapp"), 5000L, null);
				try {
					result = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
				} catch (TimeoutException | CancellationException e) {
					result = new Purchase.a(d.a.a.a.u.o, null);
				} catch (Exception e) {
					result = new Purchase.a(d.a.a.a.u.l, null);
				}
			}
			List<Purchase> purchasesList = result.a;
			if (purchasesList != null) {
				for (Purchase purchase : purchasesList) {
					// A raw state of 4 marks a pending purchase
					purchaseState = purchase.c.optInt("purchaseState", 1);
					if (purchaseState != 4) {
						purchaseState = 1;
					} else {
						purchaseState = 2;
					}
					if (purchaseState == 1) {
						// A purchase is counted only when d.b.b.c.s.d_2.Y returns true for its a
						// and b fields.
						if (d.b.b.c.s.d_2.Y(purchase.a, purchase.b)) {
							// "impmbl.premium_removeads" sets only premium, not adsRemoved.
							if (purchase.a().equals("impmbl.premium") || purchase.a().equals("impmbl.premium_removeads")) {
								MyApplication.getInstance().premium = true;
							} else if (purchase.a().equals("impmbl.removeads")) {
								MyApplication.getInstance().adsRemoved = true;
							} else {
								// Any other product id is passed over without changing a flag.
								continue;
							}
							String TAG = activity.TAG;
						}
					}
				}
			}
		}
	}

}
