// Stand-in for the billing library's AcknowledgePurchaseResponseListener (obfuscated name d.a.a.a.b_2).
package d.a.a.a;

public interface b_2 {
    void a(g_2 billingResult);
}
