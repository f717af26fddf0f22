/*
 * Acts as the MoPub SDK's initialization callback. When the SDK reports that it is ready, it marks
 * the given BannerManager as initialized, turns on GPS in the Smaato SDK and loads the banner for
 * the configured unit.
 */
package app.ads;

import com.mopub.common.SdkInitializationListener;
import com.smaato.sdk.core.SmaatoSdk;

public class BannerInitListener implements SdkInitializationListener {


    public final BannerManager banner;
    public final AdConfig config;

    //----------------------------------------------------------------
    public BannerInitListener(BannerManager banner, AdConfig config) {
        this.banner = banner;
        this.config = config;
    }

    //----------------------------------------------------------------
    // MoPub SDK 初始化完畢，設定旗標並載入廣告
    //
    @Override
    public void onInitializationFinished() {
        banner.initialized = true;
        SmaatoSdk.setGPSEnabled(true);
        banner.loadBanner(config.unitId);
    }
}
