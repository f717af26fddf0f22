// Stand-in for the billing library's BillingResult (obfuscated name d.a.a.a.g_2):
// a response code and its debug message.
package d.a.a.a;

public class g_2 {
    public int a;
    public String b;

    /** Starts a builder. */
    public static a a() {
        return new a();
    }

    public static class a {
        public int a;
        public String b;

        public g_2 a() {
            g_2 result = new g_2();
            result.a = a;
            result.b = b;
            return result;
        }
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
