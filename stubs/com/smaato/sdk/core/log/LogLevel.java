// Stand-in for the second ad network's log level.
package com.smaato.sdk.core.log;

public enum LogLevel { DEBUG }
