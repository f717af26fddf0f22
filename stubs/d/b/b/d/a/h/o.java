// Stand-in for the task library's Task (obfuscated name d.b.b.d.a.h.o): here always complete with its result.
package d.b.b.d.a.h;

import java.util.concurrent.Executor;

public class o<T> {
    private final T result;

    public o(T result) {
        this.result = result;
    }

    /** Adds a success listener, called with the result through the executor. */
    public o<T> c(Executor executor, b_2 listener) {
        executor.execute(() -> listener.a(result));
        return this;
    }
}
