// Stand-in for the billing library's purchase history timeout (obfuscated name d.a.a.a.e0).
package d.a.a.a;

public class e0 implements Runnable {
    private final h listener;

    public e0(h listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(u.o, null);
    }
}
