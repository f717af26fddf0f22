// Stand-in for the billing library's SkuDetails: a product's JSON description.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** Original JSON. */
    public final String a;
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        a = json;
        this.json = new JSONObject(json);
    }

    /** SKU id. */
    public String a() {
        return json.optString("productId");
    }

    /** Type ("inapp" or "subs"). */
    public String b() {
        return json.optString("type");
    }

    /** Package name, empty if not set. */
    public String c() {
        return json.optString("packageName");
    }

    /** SKU details token, empty if not set. */
    public String d() {
        return json.optString("skuDetailsToken");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
