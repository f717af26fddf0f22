package app.ui;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class TextConverter {

    public static String convert(String text, boolean toSimplified) {
        if (toSimplified) {
            return ZhConverterUtil.toSimple(text);
        }
        return ZhConverterUtil.toTraditional(text);
    }

    public static String convertText(Context context, String text) {
        // When isSimplifiedChinese(context) is true the text is shown as stored. Otherwise it is
        // converted with toSimplified false.
        if (d.b.b.c.s.d_2.isSimplifiedChinese(context)) {
            return text;
        } else {
            return convert(text, false);
        }
    }

}
