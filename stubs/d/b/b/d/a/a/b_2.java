// Stand-in for the in-app update library's AppUpdateManager interface (obfuscated name d.b.b.d.a.a.b_2).
package d.b.b.d.a.a;

import android.app.Activity;

public interface b_2 {
    /** Completes a downloaded flexible update (installs it). */
    void a();

    /** The update info, answered through the task. */
    d.b.b.d.a.h.o<a> b();

    /** Registers an install state listener. */
    void c(d.b.b.d.a.d.b_2 listener);

    /** Starts the update of the given type; true when it started. */
    boolean d(a info, int type, Activity activity, int requestCode);

    /** Unregisters an install state listener. */
    void e(d.b.b.d.a.d.b_2 listener);
}
