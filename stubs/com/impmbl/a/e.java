// Stand-in for an older in-app billing helper's result (obfuscated name com.impmbl.a.e).
package com.impmbl.a;

public class e {
    public final int a;

    public e(int response, String message) {
        a = response;
    }

    /** Whether the result is a failure. */
    public boolean b() {
        return a != 0;
    }
}
