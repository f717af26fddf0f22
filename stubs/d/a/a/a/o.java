// Stand-in for the billing library's SKU details query (obfuscated name d.a.a.a.o):
// details of each requested SKU, reported to the listener on the main thread.
package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class o implements Callable<Void> {
    private final d_2 client;
    private final String type;
    private final List<v> skus;
    private final j listener;

    public o(d_2 client, String type, List<v> skus, Object unused, j listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        List<SkuDetails> list = new ArrayList<>();
        for (v sku : skus) {
            JSONObject json = new JSONObject();
            json.put("productId", sku.a);
            json.put("type", type);
            json.put("packageName", client.e.getPackageName());
            json.put("skuDetailsToken", UUID.randomUUID().toString());
            list.add(new SkuDetails(json.toString()));
        }
        client.mainHandler.post(() -> listener.a(u.m, list));
        return null;
    }
}
