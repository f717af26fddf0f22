package app.ads;

/**
 * Ad unit settings passed to the banner loader; both fields start empty, never null.
 */
public class AdConfig {        // 廣告單元資訊
    public String unitId = "";       // 廣告單元 ID
    public String label = "";
}
