// Stand-in for appcompat's ActionBar (obfuscated name c.b.c.a).
package c.b.c;

public abstract class a {
}
