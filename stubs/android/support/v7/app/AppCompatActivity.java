// Stand-in for the older support library's AppCompatActivity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
