// Stand-in for the in-app update library's install state listener (obfuscated name d.b.b.d.a.d.b_2).
package d.b.b.d.a.d;

public interface b_2 {
    /** Called with an InstallState. */
    void a(Object state);
}
