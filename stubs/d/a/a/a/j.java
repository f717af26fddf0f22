// Stand-in for the billing library's SkuDetailsResponseListener (obfuscated name d.a.a.a.j).
package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface j {
    void a(g_2 billingResult, List<SkuDetails> skuDetailsList);
}
