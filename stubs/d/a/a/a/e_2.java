// Stand-in for the billing library's BillingClientStateListener (obfuscated name d.a.a.a.e_2).
package d.a.a.a;

public interface e_2 {
    void a(g_2 billingResult);
}
