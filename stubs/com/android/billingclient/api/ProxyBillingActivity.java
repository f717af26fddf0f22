// Stand-in for the billing library's ProxyBillingActivity: the store's purchase screen answers
// unpaid (user cancelled, 1) through the PURCHASES_UPDATED broadcast and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(getPackageName());
        update.putExtra("RESPONSE_CODE", 1);
        update.putExtra("DEBUG_MESSAGE", "User canceled.");
        sendBroadcast(update);
        finish();
    }
}
