/*
 * Restores purchases from purchase history results. On code 0 with a list, each record that passes
 * d_2.Y(record.a, record.b) is matched against three SKUs. The first two set premium and show a
 * toast, and the third sets adsRemoved. Any other code, or a null list, shows a failure toast. The
 * progress dialog is dismissed first in every case.
 */
package app.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.billingclient.api.PurchaseHistoryRecord;

import fmo.TcmAcupunctureCh.MyApplication;
import fmo.TcmAcupunctureCh.R;

import java.util.List;

public class RestorePurchaseListener implements d.a.a.a.h {
    public final UpgradeDialogBuilder builder;
    public final ProgressDialog progressDialog;

    public void a(d.a.a.a.g_2 responseCode, List<PurchaseHistoryRecord> purchasesList) {
        progressDialog.dismiss();
        if (responseCode.a == 0 && purchasesList != null) {
            // The order matters: indexes 0 and 1 grant premium and index 2 only removes ads.
            String[] verifyedSkus = {"impmbl.premium", "impmbl.premium_removeads", "impmbl.removeads"};
            for (PurchaseHistoryRecord record : purchasesList) {
                if (d.b.b.c.s.d_2.Y(record.a, record.b)) {
                    if (record.a().equals(verifyedSkus[0]) || record.a().equals(verifyedSkus[1])) {
                        MyApplication.getInstance().premium = true;
                        // This toast can show once for each matching record.
                        Toast.makeText(builder.context, builder.context.getText(R.string.text_purchase_restored), Toast.LENGTH_SHORT).show();
                    } else if (record.a().equals(verifyedSkus[2])) {
                        MyApplication.getInstance().adsRemoved = true;
                    }
                }
            }
            // The shared flag is read, so a premium status set before this call also suppresses
            // the not-found toast. A restore that only removes ads still shows it.
            if (!MyApplication.getInstance().premium) {
                Toast.makeText(builder.context, builder.context.getText(R.string.text_purchase_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(builder.context, builder.context.getText(R.string.text_fail_to_restore_purchase), Toast.LENGTH_SHORT).show();
        }
    }

    public RestorePurchaseListener(UpgradeDialogBuilder builder, ProgressDialog progressDialog) {
        this.builder = builder;
        this.progressDialog = progressDialog;
    }

}
