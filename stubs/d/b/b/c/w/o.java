// Stand-in for the material library's snackbar action click listener (obfuscated name d.b.b.c.w.o):
// runs the action, then dismisses the snackbar.
package d.b.b.c.w;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class o implements View.OnClickListener {
    public final Snackbar a;
    public final View.OnClickListener b;

    public o(Snackbar snackbar, View.OnClickListener listener) {
        a = snackbar;
        b = listener;
    }

    @Override
    public void onClick(View v) {
        b.onClick(v);
        a.dismiss(1);
    }
}
