// Stand-in for the billing library's fixed results (obfuscated name d.a.a.a.u).
package d.a.a.a;

/**
 * Builds fixed result objects once, at class load, each pairing a response code with a message
 * through the private helper r.
 */
public class u {
    public static final g_2 b = r(-2, "Client does not support acknowledging purchases.");
    public static final g_2 c = r(3, "Billing service unavailable on device.");
    public static final g_2 d_4 = r(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = r(5, "SKU type can't be empty.");
    public static final g_2 h = r(-2, "Client does not support extra params.");
    public static final g_2 i = r(-2, "Client does not support offer id token.");
    public static final g_2 k = r(5, "Invalid purchase token.");
    public static final g_2 l = r(6, "An internal error occurred.");
    public static final g_2 m = r(0, "");
    public static final g_2 n = r(-1, "Service connection is disconnected.");
    public static final g_2 o = r(-3, "Timeout communicating with service.");
    public static final g_2 p = r(-2, "Client does not support subscriptions.");
    public static final g_2 q = r(-2, "Client does not support subscription update.");
    public static final g_2 r = r(-2, "Client does not support multi-item purchases.");

    private static g_2 r(int code, String message) {
        g_2.a builder = g_2.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
