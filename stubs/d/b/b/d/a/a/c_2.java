// Stand-in for the in-app update library's AppUpdateOptions (obfuscated name d.b.b.d.a.a.c_2).
package d.b.b.d.a.a;

public class c_2 {
    public final int a;   // update type: 0 = flexible, 1 = immediate

    private c_2(int type) {
        a = type;
    }

    public static c_2 c(int type) {
        return new c_2(type);
    }
}
