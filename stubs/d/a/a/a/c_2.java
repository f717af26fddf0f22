// Stand-in for the billing library's BillingClient (obfuscated name d.a.a.a.c_2).
package d.a.a.a;

public abstract class c_2 {
    /** Whether the client is connected to the store. */
    public abstract boolean a();
}
