/*
 * TextView whose setCustomTextSize passes a size through the d_2 helper and applies the result in
 * sp when the font setting equals 3, or in dp otherwise.
 */
package fmo.TcmAcupunctureCh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import d.b.b.c.s.d_2;

/**
 * 自定义的TextView类，功能与TextView相同，文字大小由用户自定义
 */

public class DynamicTextView extends AppCompatTextView {

    public Context context;

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setCustomTextSize(int size) {
        final int TEXT_SIZE_MODE_SP = 3;

        if (d_2.getFontSizeSetting(context) == TEXT_SIZE_MODE_SP)
            setTextSize(d_2.getTextSize(context, size));
        else
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, d_2.getTextSize(context, size));
    }

}
