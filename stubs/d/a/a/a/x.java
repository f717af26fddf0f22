// Stand-in for the billing library's broadcast manager (obfuscated name d.a.a.a.x):
// holds the receiver of purchase updates.
package d.a.a.a;

import android.content.Context;

public class x {
    public final Context a;
    public final y b;

    public x(Context context, i listener) {
        a = context;
        b = new y(this, listener);
    }
}
