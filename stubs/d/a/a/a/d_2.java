// Stand-in for the billing library's BillingClient implementation (obfuscated name d.a.a.a.d_2).
// The store behind it is an in-memory model that owns nothing unless a test adds a purchase (own).
package d.a.a.a;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

public class d_2 extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_4;
    /** Library version. */
    public String b = "3.0.3";
    public x d_4;
    public Context e;
    public Context f;
    public a h;
    // Store capabilities, set when the store connects: subscriptions (i), subscription update (j),
    // extra params (l), API 9 calls (m), multi-item and offer tokens (p), pending purchases (q).
    public boolean i;
    public boolean j;
    public boolean l;
    public boolean m;
    public boolean p;
    public boolean q;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<Purchase> owned = new CopyOnWriteArrayList<>();
    final List<PurchaseHistoryRecord> history = new CopyOnWriteArrayList<>();
    private final boolean enablePendingPurchases;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public d_2(boolean enablePendingPurchases, Context context, i listener) {
        this.enablePendingPurchases = enablePendingPurchases;
        e = context.getApplicationContext();
        f = e;
        d_4 = new x(e, listener);
    }

    @Override
    public boolean a() {
        return a_4 == 2;
    }

    /** Reports a failed purchase launch to the purchases listener on the main thread. */
    public void b(g_2 result) {
        mainHandler.post(() -> d_4.b.a.w(result, null));
    }

    /**
     * Runs callable off the main thread. If it has not finished after timeoutMs, it is cancelled
     * and onTimeout (if any) runs on the main thread. Returns null if it cannot be submitted.
     */
    public <T> Future<T> c(Callable<T> callable, long timeoutMs, Runnable onTimeout) {
        Future<T> future;
        try {
            future = executor.submit(callable);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        mainHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    /** The result for the current connection state. */
    public g_2 e() {
        return a_4 == 0 || a_4 == 3 ? u.n : u.l;
    }

    /** For tests only: the store owns this in-app purchase (it also enters the purchase history). */
    public void own(Purchase purchase) throws JSONException {
        owned.add(purchase);
        history.add(new PurchaseHistoryRecord(purchase.a, purchase.b));
    }

    /** The store's answer to a buy request: already owned (7), or a buy intent. */
    Bundle buyIntent(SkuDetails skuDetails) {
        Bundle bundle = new Bundle();
        for (Purchase purchase : owned) {
            if (purchase.a().equals(skuDetails.a())) {
                bundle.putInt("RESPONSE_CODE", 7);
                bundle.putString("DEBUG_MESSAGE", "Item is already owned.");
                return bundle;
            }
        }
        Intent intent = new Intent(e, ProxyBillingActivity.class);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putString("DEBUG_MESSAGE", "");
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** Connection to the store's billing service. */
    public class a implements ServiceConnection {
        private final e_2 listener;

        public a(e_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a_4 = 2;
            i = true;
            j = true;
            l = true;
            m = true;
            p = true;
            q = enablePendingPurchases;
            mainHandler.post(() -> listener.a(u.m));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a_4 = 0;
        }
    }
}
