// Stand-in for the Kotlin standard library's Intrinsics (obfuscated name f.f.b.c_2).
package f.f.b;

public class c_2 {

    // Null-safe equality.
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
