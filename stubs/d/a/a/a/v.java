// Stand-in for the billing library's SKU parameter holder (obfuscated name d.a.a.a.v).
package d.a.a.a;

public class v {
    /** SKU id. */
    public final String a;

    public v(String sku, Object unused) {
        this.a = sku;
    }
}
