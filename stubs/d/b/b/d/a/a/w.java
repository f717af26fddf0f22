// Stand-in for the in-app update library's component (obfuscated name d.b.b.d.a.a.w); f.a() gives the manager.
package d.b.b.d.a.a;

public class w {
    public final h f;

    public w(h module) {
        f = module;
    }
}
