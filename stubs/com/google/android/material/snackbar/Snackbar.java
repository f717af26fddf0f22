// Stand-in for the material library's Snackbar: its own layout, view, holds the content; shown by
// adding view to the parent, dismissed by removing it. Shown and dismissed through SnackbarManager.
package com.google.android.material.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Snackbar {
    /** Style attributes read by the caller: 0 = button style, 1 = text view style. */
    public static int[] SNACKBAR_CONTENT_STYLE_ATTRS = {android.R.attr.buttonStyle, android.R.attr.textViewStyle};

    public final ViewGroup parent;
    /** The snackbar's own layout; child 0 is the content layout. */
    public final ViewGroup view;
    /** Duration: -2 indefinite, -1 short, 0 long, or milliseconds. */
    public int duration = -1;
    public boolean hasAction;
    /** The manager's callback for this snackbar. */
    public final SnackbarManager.Callback managerCallback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            if (view.getParent() == null)
                parent.addView(view);
        }

        @Override
        public void dismiss(int event) {
            if (view.getParent() != null)
                parent.removeView(view);
            SnackbarManager.getInstance().onDismissed(this);
        }
    };

    // The third argument (the content's animation callback) is not used here.
    public Snackbar(ViewGroup parent, View content, View contentViewCallback) {
        this.parent = parent;
        view = new FrameLayout(parent.getContext());
        view.addView(content);
    }

    public int getDuration() {
        return duration;
    }

    /** Dismisses through the manager (event 1 = action clicked). */
    public void dispatchDismiss(int event) {
        SnackbarManager.getInstance().dismiss(managerCallback, event);
    }
}
