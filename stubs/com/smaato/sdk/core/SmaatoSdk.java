// Stand-in for the second ad network's SDK entry point: keeps the GPS setting.
package com.smaato.sdk.core;

public class SmaatoSdk {
    private static boolean gpsEnabled;

    public static void setGPSEnabled(boolean enabled) {
        gpsEnabled = enabled;
    }
}
