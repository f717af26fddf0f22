// Stand-in for the billing library's purchase history query (obfuscated name d.a.a.a.c0):
// the store's in-app history, reported to the listener on the main thread.
package d.a.a.a;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class c0 implements Callable<Void> {
    private final d_2 client;
    private final String type;
    private final h listener;

    public c0(d_2 client, String type, h listener) {
        this.client = client;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<PurchaseHistoryRecord> records = "inapp".equals(type) ? new ArrayList<>(client.history) : new ArrayList<>();
        client.mainHandler.post(() -> listener.a(u.m, records));
        return null;
    }
}
