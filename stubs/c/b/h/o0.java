// Stand-in for appcompat's PopupMenu (obfuscated name c.b.h.o0), built on the framework PopupMenu.
package c.b.h;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class o0 {

    public interface a {
        boolean onMenuItemClick(MenuItem item);
    }

    public final Context a;
    public final Menu b;
    public final PopupMenu c;
    public final Helper d;
    public a e;

    public o0(Context context, View anchor) {
        a = context;
        c = new PopupMenu(context, anchor);
        b = c.getMenu();
        d = new Helper();
        // A click on an item goes to the listener in e.
        c.setOnMenuItemClickListener(item -> e != null && e.onMenuItemClick(item));
    }

    public class Helper {
        // Tries to show the popup: true when shown.
        public boolean f() {
            try {
                c.show();
                return true;
            } catch (IllegalStateException ex) {
                return false;
            }
        }
    }
}
