// Stand-in for the older support library's AppCompatActivity (obfuscated name android.support.v7.app.c).
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
