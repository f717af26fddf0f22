// Stand-in for the billing library's plain buy-intent call (obfuscated name d.a.a.a.m).
package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class m implements Callable<Bundle> {
    private final d_2 client;
    private final SkuDetails skuDetails;

    public m(d_2 client, SkuDetails skuDetails, String type) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(skuDetails);
    }
}
