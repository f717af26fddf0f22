// Stand-in for appcompat's action bar implementation (obfuscated name c.b.c.t), over the framework ActionBar.
package c.b.c;

import android.app.ActionBar;

public class t extends a {

    public final DecorToolbar e;

    public t(ActionBar actionBar) {
        e = new DecorToolbar(actionBar);
    }

    public static class DecorToolbar {
        public final ActionBar actionBar;

        public DecorToolbar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        // Sets the subtitle.
        public void o(CharSequence subtitle) {
            actionBar.setSubtitle(subtitle);
        }
    }
}
