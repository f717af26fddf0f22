// Stand-in for the simplified/traditional Chinese converter (obfuscated name g.a.a.a), over opencc4j.
package g.a.a;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class a {

    public static a c;

    public a() throws IOException {
    }

    // To traditional.
    public String a(String text) {
        return ZhConverterUtil.toTraditional(text);
    }

    // To simplified.
    public String b(String text) {
        return ZhConverterUtil.toSimple(text);
    }
}
