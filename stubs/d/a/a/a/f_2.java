// Stand-in for the billing library's BillingFlowParams (obfuscated name d.a.a.a.f_2).
package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;

    public f_2(Object unused) {
    }
}
