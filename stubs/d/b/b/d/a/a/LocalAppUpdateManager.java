// Stand-in for the in-app update library's AppUpdateManager: the store is not reached; by default
// no update is available. A test may set LocalAppUpdateManager.availability = 2 (update available).
package d.b.b.d.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

public class LocalAppUpdateManager implements b_2 {
    /** Update availability answered by b(): 1 = no update, 2 = update available. Set only by tests. */
    public static int availability = 1;

    /** Install status: 0 unknown, 2 downloading, 11 downloaded, 3 installing, 4 installed. */
    public int installStatus = 0;
    private final List<d.b.b.d.a.d.b_2> listeners = new ArrayList<>();

    @Override
    public d.b.b.d.a.h.o<a> b() {
        return new d.b.b.d.a.h.o<>(new a(availability, installStatus));
    }

    @Override
    public boolean d(a info, int type, Activity activity, int requestCode) {
        if (info.b(c_2.c(type)) == null)
            return false;
        report(2);
        report(11);
        return true;
    }

    @Override
    public void a() {
        if (installStatus != 11)
            return;
        report(3);
        report(4);
    }

    @Override
    public void c(d.b.b.d.a.d.b_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void e(d.b.b.d.a.d.b_2 listener) {
        listeners.remove(listener);
    }

    // Moves to the status and tells the listeners, on the main thread.
    private void report(int status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            installStatus = status;
            InstallState state = new InstallState(status);
            for (d.b.b.d.a.d.b_2 l : new ArrayList<>(listeners))
                l.a(state);
        });
    }
}
