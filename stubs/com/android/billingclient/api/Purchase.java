// Stand-in for the billing library's Purchase: a purchase's JSON record and its signature.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    /** Original JSON. */
    public final String a;
    /** Signature. */
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** SKU id. */
    public String a() {
        return c.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** Result of a purchases query. */
    public static class a {
        public final List<Purchase> a;

        public a(d.a.a.a.g_2 result, List<Purchase> purchases) {
            a = purchases;
        }
    }
}
