// Stand-in for the billing library's logging/bundle helper (obfuscated name d.b.b.b.e.e.a):
// reads the response code and debug message from a store's Bundle.
package d.b.b.b.e.e;

import android.os.Bundle;
import android.util.Log;

public class a {
    /** Log level. */
    public static int a = Log.WARN;

    /** RESPONSE_CODE of the bundle: 0 when missing, 6 (error) for no bundle or a bad value. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return ((Long) code).intValue();
        }
        return 6;
    }

    /** DEBUG_MESSAGE of the bundle, or "". */
    public static String d(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }
}
