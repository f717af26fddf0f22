// Stand-in for appcompat's action bar implementation, over the framework ActionBar.
package androidx.appcompat.app;

public class WindowDecorActionBar extends ActionBar {

    public final DecorToolbar mDecorToolbar;

    /**
     * Wraps the framework ActionBar, unlike appcompat's, which is built from an Activity.
     */
    public WindowDecorActionBar(android.app.ActionBar actionBar) {
        mDecorToolbar = new DecorToolbar(actionBar);
    }

    public static class DecorToolbar {
        public final android.app.ActionBar actionBar;

        public DecorToolbar(android.app.ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setSubtitle(CharSequence subtitle) {
            actionBar.setSubtitle(subtitle);
        }
    }
}
