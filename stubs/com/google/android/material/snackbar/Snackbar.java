// Stand-in for the material library's Snackbar: its own layout c_4 holds the content; shown by adding
// c_4 to the parent, dismissed by removing it. Shown and dismissed through the manager d.b.b.c.w.p.
package com.google.android.material.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import d.b.b.c.w.p;

public class Snackbar {
    /** Style attributes read by the caller: 0 = button style, 1 = text view style. */
    public static int[] t = {android.R.attr.buttonStyle, android.R.attr.textViewStyle};

    public final ViewGroup parent;
    /** The snackbar's own layout; child 0 is the content layout. */
    public final ViewGroup c_4;
    /** Duration: -2 indefinite, -1 short, 0 long, or milliseconds. */
    public int e = -1;
    /** Has an action. */
    public boolean s;
    /** The manager's callback for this snackbar. */
    public final p.b_2 n = new p.b_2() {
        @Override
        public void a() {
            if (c_4.getParent() == null)
                parent.addView(c_4);
        }

        @Override
        public void b(int event) {
            if (c_4.getParent() != null)
                parent.removeView(c_4);
            p.b().onDismissed(this);
        }
    };

    // The third argument (the content's animation callback) is not used here.
    public Snackbar(ViewGroup parent, View content, View contentViewCallback) {
        this.parent = parent;
        c_4 = new FrameLayout(parent.getContext());
        c_4.addView(content);
    }

    /** Duration. */
    public int i() {
        return e;
    }

    /** Dismisses through the manager (event 1 = action clicked). */
    public void dismiss(int event) {
        p.b().e(n, event);
    }
}
