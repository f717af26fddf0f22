// Stand-in for the billing library's PurchaseHistoryRecord: a past purchase's JSON and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    /** Original JSON. */
    public final String a;
    /** Signature. */
    public final String b;
    private final JSONObject json;

    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        this.json = new JSONObject(json);
    }

    /** SKU id. */
    public String a() {
        return json.optString("productId");
    }
}
