package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The ads banner on the point screen. */
public class AdsTest extends AppTest {

    static LinearLayout openPointBanner(MainActivity a) {
        ViewPointActivity point = openPoint(a, 0, 0);
        idle();
        return point.findViewById(R.id.ll_ads_banner);
    }

    /** A non-premium user's point screen loads a banner, which gets no fill and hides; a restart replaces it. */
    @Test
    public void bannerWithoutFillHides() {
        LinearLayout banner = openPointBanner(startMain());
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
        assertEquals(View.GONE, banner.getVisibility());
        ActivityController<ViewPointActivity> c = PointScreenTest.screen("尺泽");
        c.pause().stop().restart().resume();
        assertEquals(1, ((LinearLayout) c.get().findViewById(R.id.ll_ads_banner)).getChildCount());
    }

    /** Premium or removed ads make no banner. */
    @Test
    public void noBannerForPremiumOrRemovedAds() {
        MainActivity a = startMain();
        app().premium = true;
        assertEquals(0, openPointBanner(a).getChildCount());
        app().premium = false;
        app().adsRemoved = true;
        assertEquals(0, openPointBanner(a).getChildCount());
    }
}
