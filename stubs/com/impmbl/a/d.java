// Stand-in for an older in-app billing helper (obfuscated name com.impmbl.a.d). No store is
// reachable through it, so every purchase ends unpaid.
package com.impmbl.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d {
    private final Context context;
    private final String base64PublicKey;

    public d(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    /** Purchase of a SKU: reported at once as failed (billing unavailable, 3) with no purchase. */
    public void a(Activity activity, String sku, int requestCode, a_2 listener, String payload) {
        listener.a(new e(3, "Billing service unavailable on device."), null);
    }

    /** Activity result of a purchase flow: false, as this helper starts none, so no request is its own. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Told when a purchase flow ends. */
    public interface a_2 {
        void a(e result, g purchase);
    }
}
