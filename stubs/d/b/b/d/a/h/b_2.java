// Stand-in for the task library's success listener (obfuscated name d.b.b.d.a.h.b_2).
package d.b.b.d.a.h;

public interface b_2 {
    void a(Object result);
}
