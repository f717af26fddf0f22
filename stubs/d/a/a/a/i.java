// Stand-in for the billing library's PurchasesUpdatedListener (obfuscated name d.a.a.a.i).
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i {
    void w(g_2 billingResult, List<Purchase> purchases);
}
