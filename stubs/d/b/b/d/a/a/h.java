// Stand-in for the in-app update library's module built from a Context (obfuscated name d.b.b.d.a.a.h).
package d.b.b.d.a.a;

import android.content.Context;

public class h {
    private LocalAppUpdateManager manager;

    public h(Context context) {
    }

    /** The update manager (one per module). */
    public b_2 a() {
        if (manager == null)
            manager = new LocalAppUpdateManager();
        return manager;
    }
}
