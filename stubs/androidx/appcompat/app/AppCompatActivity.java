// Stand-in for appcompat's AppCompatActivity, built on the framework Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private WindowDecorActionBar actionBar;

    // The action bar, or null when the activity has none.
    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (actionBar == null) {
            actionBar = new WindowDecorActionBar(frameworkBar);
        }
        return actionBar;
    }

    // The fragments (e.g. from <fragment> tags) are the framework's.
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
