// Stand-in for an older in-app billing helper's purchase (obfuscated name com.impmbl.a.g).
package com.impmbl.a;

public class g {
    /** SKU id. */
    public String d;
}
