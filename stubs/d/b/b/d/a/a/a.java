// Stand-in for the in-app update library's AppUpdateInfo (obfuscated name d.b.b.d.a.a.a):
// what the store answers about an update.
package d.b.b.d.a.a;

public class a {
    private final int availability;   // 1 = no update, 2 = update available
    private final int installStatus;  // 0 = unknown, 2 = downloading, 11 = downloaded, ...

    public a(int availability, int installStatus) {
        this.availability = availability;
        this.installStatus = installStatus;
    }

    /** Update availability. */
    public int o() {
        return availability;
    }

    /** Install status. */
    public int l() {
        return installStatus;
    }

    /** The options to start the update with, or null when no update is available for that type
     *  (0 = flexible, 1 = immediate). */
    public Object b(c_2 options) {
        if (availability == 2 && (options.a == 0 || options.a == 1))
            return options;
        return null;
    }
}
