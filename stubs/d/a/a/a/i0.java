// Stand-in for the billing library's acknowledge timeout (obfuscated name d.a.a.a.i0).
package d.a.a.a;

public class i0 implements Runnable {
    private final b_2 listener;

    public i0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(u.o);
    }
}
