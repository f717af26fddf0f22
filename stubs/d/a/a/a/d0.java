// Stand-in for the billing library's acknowledge call (obfuscated name d.a.a.a.d0):
// OK for a token of an owned purchase, else not owned (8); reported on the main thread.
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final d_2 client;
    private final a params;
    private final b_2 listener;

    public d0(d_2 client, a params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        g_2.a builder = g_2.a();
        builder.a = 8;
        builder.b = "Item is not owned by the user.";
        g_2 result = builder.a();
        for (Purchase purchase : client.owned) {
            if (params.a.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                result = u.m;
            }
        }
        g_2 reported = result;
        client.mainHandler.post(() -> listener.a(reported));
        return null;
    }
}
