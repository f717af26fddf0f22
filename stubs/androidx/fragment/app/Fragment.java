// Stand-in for the fragment library's Fragment, built on the framework Fragment.
package androidx.fragment.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {

    // The host context (the activity), which must be attached.
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
