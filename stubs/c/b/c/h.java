// Stand-in for appcompat's AppCompatActivity (obfuscated name c.b.c.h), built on the framework Activity.
package c.b.c;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public class h extends Activity {

    private t actionBar;

    // The action bar, or null when the activity has none.
    public a p() {
        ActionBar frameworkBar = getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (actionBar == null) {
            actionBar = new t(frameworkBar);
        }
        return actionBar;
    }

    public Fragments k() {
        return new Fragments(getFragmentManager());
    }

    public static class Fragments {
        public final FragmentManager manager;

        public Fragments(FragmentManager manager) {
            this.manager = manager;
        }

        // The fragment with this id (e.g. from a <fragment> tag), or null.
        public Fragment a(int id) {
            return manager.findFragmentById(id);
        }
    }
}
