/*
 * Builds the upgrade dialog with Continue, Cancel and Restore buttons. After show(), it replaces
 * their click handlers so each one dismisses the dialog itself. Continue opens a progress dialog
 * and queries details of the in-app "impmbl.premium" SKU, and the result goes to
 * PurchaseUpdateListener. Restore queries in-app purchase history for RestorePurchaseListener.
 * Each query passes its result on directly when it cannot be queued.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import fmo.TcmAcupunctureCh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for upgrading to premium or restoring purchases.
 */
public class UpgradeDialogBuilder extends AlertDialog.Builder {
    public String tag = UpgradeDialogBuilder.class.getSimpleName();
    public Context context;
    public d.a.a.a.c_2 billingClient;

    public UpgradeDialogBuilder(Context context, d.a.a.a.c_2 billingClient) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        this.context = context;
        this.billingClient = billingClient;
        this.setView(R.layout.dialog_upgrade);
        this.setTitle(R.string.action_upgrade);
        // Null listeners still create the three buttons, and their real handlers are set in
        // show().
        this.setPositiveButton(context.getString(R.string.text_continue), null);
        this.setNegativeButton(context.getString(R.string.text_cancel), null);
        this.setNeutralButton(context.getString(R.string.text_restore_purchase), null);
    }

    @Override
    public AlertDialog show() {
        final AlertDialog alertDialog = this.create();
        alertDialog.show();
        // getButton returns the buttons only after the dialog is shown, which is why create() and
        // show() come first.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // show loading dialog
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.text_please_wait));
                progressDialog.show();
                List<String> skuList = new ArrayList<>();
                skuList.add("impmbl.premium");
                List<String> skus = new ArrayList<>(skuList);
                PurchaseUpdateListener listener = new PurchaseUpdateListener(UpgradeDialogBuilder.this, progressDialog);
                // query the details of the in-app SKUs
                d.a.a.a.d_2 client = (d.a.a.a.d_2) billingClient;
                d.a.a.a.g_2 result;
                if (!client.a()) {
                    result = d.a.a.a.u.n;
                } else if (TextUtils.isEmpty("inapp")) {
                    result = d.a.a.a.u.g;
                } else {
                    ArrayList<d.a.a.a.v> skuParams = new ArrayList<>();
                    for (String sku : skus) {
                        // An empty SKU string throws IllegalArgumentException before any query is
                        // made.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuParams.add(new d.a.a.a.v(sku, null));
                    }
                    // The query goes to client.c with a 30000 ms value and a z holding the
                    // listener. A non-null return ends the handler here.
                    if (client.c(new d.a.a.a.o(client, "inapp", skuParams, null, listener), 30000L,
                            new d.a.a.a.z(listener)) != null) {
                        return;
                    }
                    // Otherwise the result of client.e() is passed on with a null list, so
                    // PurchaseUpdateListener only dismisses the progress dialog.
                    result = client.e();
                }
                listener.a(result, null);
            }
        });
        button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog.
                alertDialog.dismiss();
            }
        });
        button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // show loading dialog
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.text_please_wait));
                progressDialog.show();
                RestorePurchaseListener listener = new RestorePurchaseListener(UpgradeDialogBuilder.this, progressDialog);
                // query the in-app purchase history
                d.a.a.a.d_2 client = (d.a.a.a.d_2) billingClient;
                d.a.a.a.g_2 result;
                // The same pattern as the Continue button, but with a c0 history query and an e0
                // holder. A null list makes RestorePurchaseListener show its failure toast.
                if (!client.a()) {
                    result = d.a.a.a.u.n;
                } else {
                    if (client.c(new d.a.a.a.c0(client, "inapp", listener), 30000L,
                            new d.a.a.a.e0(listener)) != null) {
                        return;
                    }
                    result = client.e();
                }
                listener.a(result, null);
            }
        });
        return alertDialog;
    }

}
