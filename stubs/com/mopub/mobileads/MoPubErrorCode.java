// Stand-in for the ads SDK's error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
