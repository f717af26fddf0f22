// Stand-in for the billing library's purchases query (obfuscated name d.a.a.a.l):
// the in-app purchases the store owns.
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class l implements Callable<Purchase.a> {
    private final d_2 client;
    private final String type;

    public l(d_2 client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public Purchase.a call() {
        return new Purchase.a(u.m, "inapp".equals(type) ? new ArrayList<>(client.owned) : new ArrayList<>());
    }
}
