/*
 * Exercises the app's billing flows in Robolectric without any payment. Helpers build purchase
 * JSON records, hand the billing client its connection callback, open the upgrade dialog and press
 * one of its buttons, wait for a toast, and broadcast purchase updates. Each test starts the main
 * activity, feeds billing events through these helpers, then checks the toast text and the premium
 * and ad-removal flags on the application object. The first test shows that the upgrade item opens
 * no dialog until the connection has been delivered, so connect must come before upgradeButton.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import d.a.a.a.d_2;

/** Upgrade, restore and purchase updates through the billing stand-in, all unpaid. */
public class BillingTest extends AppTest {

    /**
     * Builds the JSON of one purchase for the given SKU, with purchase state 0, a fixed token and
     * not acknowledged. For example, record("impmbl.premium") starts
     * {"productId":"impmbl.premium",... The tests pair it with a signature they expect not to
     * verify.
     */
    static String record(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":false}";
    }

    /** The store connects to the client, as the billing service would. */
    static void connect(MainActivity a) {
        ((d_2) a.billingClient).h.onServiceConnected(null, null);
        // Runs the queued main-looper work so callbacks started by the connection finish before
        // the caller asserts.
        idle();
    }

    /**
     * The tests use BUTTON_POSITIVE to continue to a purchase and BUTTON_NEUTRAL to restore. The
     * dialog must already be shown, otherwise the click goes to whichever dialog was shown last.
     */
    static void upgradeButton(MainActivity a, int which) {
        choose(a, R.id.action_upgrade);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    /**
     * Billing results arrive asynchronously, so this polls the looper until the latest toast
     * equals the resource text.
     */
    static void waitToast(MainActivity a, int resId) {
        idleUntil(() -> text(a, resId).equals(toast()));
    }

    /** No store at start, then the store connects: Continue ends cancelled, Restore finds nothing. */
    @Test
    public void upgradeIsCancelledAndRestoreFindsNothing() {
        MainActivity a = startMain();
        assertFalse(a.billingClient.a() || app().premium);
        choose(a, R.id.action_list_favorites);
        assertEquals(text(a, R.string.text_premium_required), toast());
        // Counts the shown dialogs so the next step can prove that the upgrade item added none
        // before the store connected.
        int dialogs = ShadowDialog.getShownDialogs().size();
        choose(a, R.id.action_upgrade);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        connect(a);
        upgradeButton(a, AlertDialog.BUTTON_POSITIVE);
        // The purchase flow starts the proxy billing activity asynchronously, so this waits until
        // an activity start is recorded.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        // Creates the proxy activity from its launch intent with no store behind it; the test
        // expects the flow to end as a cancelled purchase.
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).create();
        waitToast(a, R.string.text_purchase_cancelled);
        upgradeButton(a, AlertDialog.BUTTON_NEUTRAL);
        waitToast(a, R.string.text_purchase_not_found);
        assertFalse(app().premium);

        // Setting premium directly covers the other branch: the upgrade item only toasts "already
        // premium" and opens no dialog.
        app().premium = true;
        dialogs = ShadowDialog.getShownDialogs().size();
        choose(a, R.id.action_upgrade);
        assertEquals(text(a, R.string.text_already_premium), toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Owned purchases and history records whose signature does not verify grant nothing. */
    @Test
    public void unverifiedRecordsGrantNothing() throws Exception {
        MainActivity a = startMain();
        // Owns all three SKUs under one signature. The test expects that signature not to verify
        // for any of them.
        for (String sku : Arrays.asList("impmbl.premium", "impmbl.premium_removeads", "impmbl.removeads")) {
            ((d_2) a.billingClient).own(new Purchase(record(sku), "c2lnbmF0dXJl"));
        }
        connect(a);
        assertFalse(app().premium || app().adsRemoved);
        upgradeButton(a, AlertDialog.BUTTON_NEUTRAL);
        waitToast(a, R.string.text_purchase_not_found);
        assertFalse(app().premium || app().adsRemoved);
    }

    /**
     * Broadcasts PURCHASES_UPDATED to this package with the response code. When purchase is
     * non-null, it adds one data entry and one signature entry as parallel lists. It then idles so
     * the receiver's handling runs before the caller reads the toast.
     */
    static void update(MainActivity a, int code, String purchase) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(a.getPackageName());
        intent.putExtra("RESPONSE_CODE", code);
        if (purchase != null) {
            intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchase)));
            intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("c2ln")));
        }
        a.sendBroadcast(intent);
        idle();
    }

    /** A purchase update of 0 with an unverified purchase is invalid, 6 an error, 7 already premium. */
    @Test
    public void purchaseUpdateCodes() {
        MainActivity a = startMain();
        update(a, 0, record("impmbl.premium"));
        assertEquals(text(a, R.string.text_purchase_invalid), toast());
        assertFalse(app().premium);
        update(a, 6, null);
        assertEquals(text(a, R.string.text_purchase_error), toast());
        assertFalse(app().premium);
        // Unlike codes 0 and 6, code 7 sets premium even though it carries no purchase data, as
        // the assertion after it shows.
        update(a, 7, null);
        assertEquals(text(a, R.string.text_already_premium), toast());
        assertTrue(app().premium);
    }
}
