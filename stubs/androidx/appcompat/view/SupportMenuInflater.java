// Stand-in for appcompat's SupportMenuInflater; inflate(int, Menu) is the framework's.
package androidx.appcompat.view;

import android.content.Context;
import android.view.MenuInflater;

public class SupportMenuInflater extends MenuInflater {

    public SupportMenuInflater(Context context) {
        super(context);
    }
}
