// Stand-in for the billing library's buy-intent call with extra params (obfuscated name d.a.a.a.l0).
package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class l0 implements Callable<Bundle> {
    private final d_2 client;
    private final SkuDetails skuDetails;

    public l0(d_2 client, int apiVersion, SkuDetails skuDetails, String type, f_2 params, Bundle extras) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(skuDetails);
    }
}
