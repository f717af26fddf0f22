// Stand-in for the cloud speech SDK's utility: keeps the app id given as "appid=..." in the params.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    /** params: comma-separated key=value pairs, e.g. "appid=12345". */
    public static SpeechUtility createUtility(Context context, String params) {
        String appId = "";
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals("appid"))
                appId = pair.substring(eq + 1).trim();
        }
        utility = new SpeechUtility(appId);
        return utility;
    }

    /** The utility created last, or null. */
    public static SpeechUtility getUtility() {
        return utility;
    }
}
