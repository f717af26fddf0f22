package app.ui;

import android.content.Context;

import java.io.IOException;

public class TextConverter {

    public static String convert(String shortcode, boolean convertTrad) {
        try {
            // shared converter instance, created on first use
            if (g.a.a.a.c == null) {
                g.a.a.a.c = new g.a.a.a();
            }
            g.a.a.a converter = g.a.a.a.c;
            if (convertTrad) {
                return converter.b(shortcode);
            }
            return converter.a(shortcode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the input is returned unchanged, so callers always get a string back.
        return shortcode;
    }

    public static String convertText(Context context, String shortcode) {
        // When O(context) is true the text is shown as stored. Otherwise it is converted with
        // convertTrad false.
        if (d.b.b.c.s.d_2.O(context)) {
            return shortcode;
        } else {
            return convert(shortcode, false);
        }
    }

}
