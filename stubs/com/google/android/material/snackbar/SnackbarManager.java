// Stand-in for the material library's SnackbarManager: one snackbar shown at a time
// (currentSnackbar), one waiting (nextSnackbar); timeouts run on a main-looper Handler.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;

public class SnackbarManager {

    /** A snackbar as the manager sees it. */
    public interface Callback {
        void show();

        /** event: 1 action, 2 timeout, 4 consecutive. */
        void dismiss(int event);
    }

    /** A queued or shown snackbar: its duration and callback. */
    public static class SnackbarRecord {
        public final Callback callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }

    private static SnackbarManager instance;

    public final Object lock = new Object();
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        SnackbarRecord record = (SnackbarRecord) msg.obj;
        synchronized (lock) {
            if (currentSnackbar == record || nextSnackbar == record)
                cancelSnackbarLocked(record, 2);
        }
        return true;
    });

    public static SnackbarManager getInstance() {
        if (instance == null)
            instance = new SnackbarManager();
        return instance;
    }

    /** Dismisses the record's snackbar; true when it had one. */
    public boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        if (record.callback == null)
            return false;
        handler.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        return true;
    }

    public boolean isCurrentSnackbarLocked(Callback callback) {
        return currentSnackbar != null && currentSnackbar.callback == callback;
    }

    public boolean isNextSnackbarLocked(Callback callback) {
        return nextSnackbar != null && nextSnackbar.callback == callback;
    }

    /** Dismisses the callback's snackbar if it is current or next. */
    public void dismiss(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback))
                cancelSnackbarLocked(currentSnackbar, event);
            else if (isNextSnackbarLocked(callback))
                cancelSnackbarLocked(nextSnackbar, event);
        }
    }

    /** Schedules the record's timeout; an indefinite one (-2) never times out. */
    public void scheduleTimeoutLocked(SnackbarRecord record) {
        if (record.duration == -2)
            return;
        int delay = record.duration > 0 ? record.duration : (record.duration == -1 ? 1500 : 2750);
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(handler.obtainMessage(0, record), delay);
    }

    /** Shows the next one, if any. */
    public void showNextSnackbarLocked() {
        if (nextSnackbar != null) {
            currentSnackbar = nextSnackbar;
            nextSnackbar = null;
            currentSnackbar.callback.show();
            scheduleTimeoutLocked(currentSnackbar);
        }
    }

    /** Called by a snackbar once its view is removed: forgets it and shows the next one. */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                currentSnackbar = null;
                showNextSnackbarLocked();
            } else if (isNextSnackbarLocked(callback)) {
                nextSnackbar = null;
            }
        }
    }
}
