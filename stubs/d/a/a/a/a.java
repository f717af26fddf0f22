// Stand-in for the billing library's AcknowledgePurchaseParams (obfuscated name d.a.a.a.a).
package d.a.a.a;

public class a {
    /** Purchase token. */
    public String a;

    public a(Object unused) {
    }
}
