// Stand-in for the ads library's DiskLruCacheUtil (only its US_ASCII charset is used).
package com.mopub.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DiskLruCacheUtil {

    public static final Charset US_ASCII = StandardCharsets.US_ASCII;
}
