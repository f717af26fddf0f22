// Stand-in for the second ad network's content rating setting.
package com.smaato.sdk.core;

public enum AdContentRating { MAX_AD_CONTENT_RATING_UNDEFINED }
