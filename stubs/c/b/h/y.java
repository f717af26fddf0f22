// Stand-in for appcompat's AppCompatTextView (obfuscated name c.b.h.y).
package c.b.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class y extends TextView {

    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
