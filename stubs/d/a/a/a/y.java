// Stand-in for the billing library's purchase-update receiver (obfuscated name d.a.a.a.y):
// hands a PURCHASES_UPDATED broadcast to the purchases listener.
package d.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Handles only PURCHASES_UPDATED broadcasts: it builds a result from the extras' response code and
 * debug message, then passes it to listener a with purchases parsed from the extras.
 */
public class y extends BroadcastReceiver {
    public final i a;
    /** Whether it is registered. */
    public boolean b;
    public final x c;

    public y(x manager, i listener) {
        c = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        g_2.a builder = g_2.a();
        builder.a = d.b.b.b.e.e.a.a(extras, "BillingBroadcastManager");
        builder.b = d.b.b.b.e.e.a.d(extras, "BillingBroadcastManager");
        a.w(builder.a(), purchases(extras));
    }

    private static List<Purchase> purchases(Bundle extras) {
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        ArrayList<String> signatures = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> list = new ArrayList<>();
        for (int k = 0; k < data.size(); k++) {
            String signature = signatures != null && k < signatures.size() ? signatures.get(k) : null;
            try {
                list.add(new Purchase(data.get(k), signature));
            } catch (JSONException ex) {
                // not a purchase: skipped
            }
        }
        return list;
    }
}
