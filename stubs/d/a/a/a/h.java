// Stand-in for the billing library's PurchaseHistoryResponseListener (obfuscated name d.a.a.a.h).
package d.a.a.a;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface h {
    void a(g_2 billingResult, List<PurchaseHistoryRecord> records);
}
