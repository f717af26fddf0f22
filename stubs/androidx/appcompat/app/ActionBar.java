// Stand-in for appcompat's ActionBar.
package androidx.appcompat.app;

public abstract class ActionBar {
}
