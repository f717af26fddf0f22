// Stand-in for the task library's executors (obfuscated name d.b.b.d.a.h.d_2); a runs on the main thread.
package d.b.b.d.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class d_2 {
    /** Posts each command to the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
