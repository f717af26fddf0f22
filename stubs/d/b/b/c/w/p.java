// Stand-in for the material library's snackbar manager (obfuscated name d.b.b.c.w.p): one snackbar
// shown at a time (c), one waiting (d); timeouts run on a main-looper Handler.
package d.b.b.c.w;

import android.os.Handler;
import android.os.Looper;

public class p {

    /** A snackbar as the manager sees it. */
    public interface b_2 {
        /** Show. */
        void a();

        /** Dismiss (event: 1 action, 2 timeout, 4 consecutive). */
        void b(int event);
    }

    /** A queued or shown snackbar: its duration and callback. */
    public static class c_2 {
        public final b_2 a;
        public int b;

        public c_2(int duration, b_2 callback) {
            b = duration;
            a = callback;
        }
    }

    private static p instance;

    public final Object a = new Object();
    public c_2 c;
    public c_2 d;
    public final Handler b = new Handler(Looper.getMainLooper(), msg -> {
        c_2 record = (c_2) msg.obj;
        synchronized (a) {
            if (c == record || d == record)
                a(record, 2);
        }
        return true;
    });

    public static p b() {
        if (instance == null)
            instance = new p();
        return instance;
    }

    /** Dismisses the record's snackbar; true when it had one. */
    public boolean a(c_2 record, int event) {
        if (record.a == null)
            return false;
        b.removeCallbacksAndMessages(record);
        record.a.b(event);
        return true;
    }

    /** Is the current one. */
    public boolean c(b_2 callback) {
        return c != null && c.a == callback;
    }

    /** Is the next one. */
    public boolean d(b_2 callback) {
        return d != null && d.a == callback;
    }

    /** Dismisses the callback's snackbar if it is current or next. */
    public void e(b_2 callback, int event) {
        synchronized (a) {
            if (c(callback))
                a(c, event);
            else if (d(callback))
                a(d, event);
        }
    }

    /** Schedules the record's timeout; an indefinite one (-2) never times out. */
    public void g(c_2 record) {
        if (record.b == -2)
            return;
        int delay = record.b > 0 ? record.b : (record.b == -1 ? 1500 : 2750);
        b.removeCallbacksAndMessages(record);
        b.sendMessageDelayed(b.obtainMessage(0, record), delay);
    }

    /** Shows the next one, if any. */
    public void h() {
        if (d != null) {
            c = d;
            d = null;
            c.a.a();
            g(c);
        }
    }

    /** Called by a snackbar once its view is removed: forgets it and shows the next one. */
    public void onDismissed(b_2 callback) {
        synchronized (a) {
            if (c(callback)) {
                c = null;
                h();
            } else if (d(callback)) {
                d = null;
            }
        }
    }
}
