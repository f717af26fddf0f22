// Stand-in for the ads SDK's log settings.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { DEBUG }
}
