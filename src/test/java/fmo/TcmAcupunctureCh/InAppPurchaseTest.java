package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older purchase screen through the helper stand-in. */
public class InAppPurchaseTest extends AppTest {

    static final int[] BUTTONS = {R.id.b_buy_premium_remove_ads, R.id.b_buy_premium, R.id.b_buy_remove_ads};

    static InAppPurchaseActivity open() {
        return start(InAppPurchaseActivity.class, null);
    }

    static String enabled(InAppPurchaseActivity a) {
        StringBuilder s = new StringBuilder();
        for (int id : BUTTONS) {
            s.append(a.findViewById(id).isEnabled() ? '1' : '0');
        }
        return s.toString();
    }

    /** Each buy button goes through the helper, which answers unpaid: nothing is granted. */
    @Test
    public void purchasesStayUnpaid() {
        InAppPurchaseActivity a = open();
        for (int id : BUTTONS) {
            a.findViewById(id).performClick();
        }
        idle();
        assertFalse(app().premium || app().adsRemoved || a.isFinishing());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** The buy buttons are enabled by the owned flags. */
    @Test
    public void buttonsFollowOwnedFlags() {
        assertEquals("111", enabled(open()));
        app().premium = true;
        assertEquals("001", enabled(open()));
        app().adsRemoved = true;
        assertEquals("000", enabled(open()));
        app().premium = false;
        assertEquals("010", enabled(open()));
    }
}
