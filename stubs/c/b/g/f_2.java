// Stand-in for appcompat's SupportMenuInflater (obfuscated name c.b.g.f_2); inflate(int, Menu) is the framework's.
package c.b.g;

import android.content.Context;
import android.view.MenuInflater;

public class f_2 extends MenuInflater {

    public f_2(Context context) {
        super(context);
    }
}
