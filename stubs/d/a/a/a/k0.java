// Stand-in for the billing library's buy-intent call that replaces a SKU (obfuscated name d.a.a.a.k0).
package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class k0 implements Callable<Bundle> {
    private final d_2 client;
    private final SkuDetails skuDetails;

    public k0(d_2 client, f_2 params, SkuDetails skuDetails) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(skuDetails);
    }
}
