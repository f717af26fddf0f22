/*
 * Drives one MoPub banner view. loadBanner sets the unit ID and the HEIGHT_50 size, turns on
 * auto-refresh, attaches a listener and starts the load, and the listener shows or hides the
 * banner's container depending on whether an ad arrived. bannerView must be assigned before the
 * call, because loadBanner returns without doing anything while it is null.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class BannerManager {		// MoPub 廣告版的管理器

    public MoPubView bannerView = null;    // MoPub API 提供的廣告版物件
    public boolean initialized = false;     // MoPub SDK 的初始化旗標
    public static BannerManager instance = null;

    //----------------------------------------------------------------
    public static BannerManager getInstance() {
        // Creates the shared instance on the first call, and every later call returns that same
        // object.
        if (instance == null)
            instance = new BannerManager();
        return instance;
    }

    //----------------------------------------------------------------
    public final void loadBanner(String unitID) {    // 利用 MoPub API 將廣告版載入
        if (bannerView == null) return;
        bannerView.setAdUnitId(unitID);
        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.setAutorefreshEnabled(true);
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                if (bannerView != null) {
                    // The cast assumes the banner's direct parent is a LinearLayout. That
                    // container is made visible only after an ad loads and is set to GONE when a
                    // load fails, so no empty slot is left on screen.
                    LinearLayout p = (LinearLayout) bannerView.getParent();
                    p.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                if (bannerView != null) {
                    LinearLayout p = (LinearLayout) bannerView.getParent();
                    p.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) { }

            @Override
            public void onBannerExpanded(MoPubView banner) { }

            @Override
            public void onBannerCollapsed(MoPubView banner) { }
        });

        bannerView.loadAd();
    }
}
