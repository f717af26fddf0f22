// Stand-in for the billing library's SKU details timeout (obfuscated name d.a.a.a.z).
package d.a.a.a;

public class z implements Runnable {
    private final j listener;

    public z(j listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(u.o, null);
    }
}
