// Stand-in for appcompat's PopupMenu, built on the framework PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public final Context mContext;
    public final Menu mMenu;
    public final android.widget.PopupMenu frameworkPopup;
    public final MenuPopupHelper mPopup;
    public OnMenuItemClickListener mMenuItemClickListener;

    public PopupMenu(Context context, View anchor) {
        mContext = context;
        frameworkPopup = new android.widget.PopupMenu(context, anchor);
        mMenu = frameworkPopup.getMenu();
        mPopup = new MenuPopupHelper();
        // A click on an item goes to the listener in mMenuItemClickListener.
        frameworkPopup.setOnMenuItemClickListener(
                item -> mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item));
    }

    public class MenuPopupHelper {
        // Tries to show the popup: true when shown.
        public boolean tryShow() {
            try {
                frameworkPopup.show();
                return true;
            } catch (IllegalStateException ex) {
                return false;
            }
        }
    }
}
