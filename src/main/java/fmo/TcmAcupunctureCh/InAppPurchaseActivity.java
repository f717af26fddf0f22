/*
 * Lets the user buy one of three add-ons (premium with ad removal, premium alone, ad removal
 * alone) and records the outcome in flags on the application object. onCreate gets the application
 * and sets helper from myApp.a(null), then disables the buttons for add-ons the flags already
 * cover. Each buy method passes helper.a this activity, a product string, a request code and the
 * shared purchaseListener. onActivityResult hands results for codes 1001 to 1003 to helper.a. When
 * result.b() is false, purchaseListener matches purchase.d against the three product strings, sets
 * the flags and shows a thank-you dialog whose OK button closes the activity.
 */
package fmo.TcmAcupunctureCh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Provides links to purchase the upgraded versions.
 */
public class InAppPurchaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set only in onCreate and null before it, so every buy method and onActivityResult depend on
     * onCreate having run.
     */
    private com.impmbl.a.d helper;
    /**
     * Shared application object whose premium and adsRemoved flags are read in onCreate and
     * written by purchaseListener.
     */
    MyApplication myApp;

    public void buyPremiumRemoveAds(final View view) {
        // This product string must equal the one tested in purchaseListener, and the request code
        // must be one of the cases in onActivityResult, or the result is never handed to helper.
        final String SKU_PREMIUM_REMADS = "impmbl.premium_removeads";
        final String YOUR_PAYLOAD = "TcmAcuPremiumRemAdsToken";
        final int PREMIUM_REMOVEADS_REQUEST_CODE = 1001;
        helper.a(InAppPurchaseActivity.this, SKU_PREMIUM_REMADS,
                PREMIUM_REMOVEADS_REQUEST_CODE, purchaseListener,
                YOUR_PAYLOAD);
    }

    public void buyPremium(final View view) {
        final String SKU_PREMIUM = "impmbl.premium";
        final String YOUR_PAYLOAD = "TcmAcuPremiumToken";
        final int PREMIUM_ADDITIONAL_REQUEST_CODE = 1002;
        helper.a(InAppPurchaseActivity.this, SKU_PREMIUM,
                PREMIUM_ADDITIONAL_REQUEST_CODE, purchaseListener,
                YOUR_PAYLOAD);
    }

    public void buyRemoveAds(final View view) {
        final String SKU_REMOVEADS = "impmbl.removeads";
        final String YOUR_PAYLOAD = "TcmAcuRemAdsToken";
        final int REMOVEADS_ADDITIONAL_REQUEST_CODE = 1003;
        helper.a(InAppPurchaseActivity.this, SKU_REMOVEADS,
                REMOVEADS_ADDITIONAL_REQUEST_CODE, purchaseListener,
                YOUR_PAYLOAD);
    }

    /**
     * One listener serves all three buy methods and tells purchases apart only by purchase.d, not
     * by request code or payload; a string matching none of the three branches sets no flag and
     * leaves the activity open.
     */
    com.impmbl.a.d.a_2 purchaseListener = new com.impmbl.a.d.a_2() {
        @Override
        public void a(final com.impmbl.a.e result, final com.impmbl.a.g purchase) {

            // When result.b() returns true, no flag changes and no dialog is shown.
            if (!result.b()) {
                if (purchase.d.equals("impmbl.premium_removeads")) {
                    // The combined product sets both flags at once.
                    myApp.premium = true;
                    myApp.adsRemoved = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            InAppPurchaseActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth);
                    builder.setTitle(R.string.text_thank_you)
                            .setMessage(
                                    getText(R.string.text_now_premium_no_ads))
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int whichButton) {
                                            // Closing here means that if the activity is opened
                                            // again, onCreate disables the buttons according to
                                            // the updated flags.
                                            finish();
                                        }
                                    });

                    builder.create().show();
                } else if (purchase.d.equals("impmbl.premium")) {
                    // Only premium is set, and adsRemoved keeps whatever value it had, so an
                    // earlier ad removal stays in effect.
                    myApp.premium = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            InAppPurchaseActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth);
                    builder.setTitle(R.string.text_thank_you)
                            .setMessage(
                                    getText(R.string.text_now_premium))
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int whichButton) {
                                            finish();
                                        }
                                    });

                    builder.create().show();
                } else if (purchase.d.equals("impmbl.removeads")) {
                    myApp.adsRemoved = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            InAppPurchaseActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth);
                    builder.setTitle(R.string.text_thank_you)
                            .setMessage(getText(R.string.text_now_no_ads))
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int whichButton) {
                                            finish();
                                        }
                                    });

                    builder.create().show();
                }
            }

        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Codes 1001 to 1003 mirror the three buy methods; results with any other code are dropped
        // without calling super.
        switch (requestCode) {
            case 1001:
            case 1002:
            case 1003:
                // Only when helper.a returns false is the result passed on to the superclass.
                if (!helper.a(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ons);

        myApp = ((MyApplication) getApplication());
        helper = myApp.a(null);

        final Button b_premiumRemoveAds = (Button) findViewById(R.id.b_buy_premium_remove_ads);
        final Button b_premium = (Button) findViewById(R.id.b_buy_premium);
        final Button b_removeAds = (Button) findViewById(R.id.b_buy_remove_ads);

        // Example: with premium true and adsRemoved false, the combined and premium buttons are
        // disabled and the remove-ads button stays enabled; with both true, all three are
        // disabled.
        if (myApp.premium && myApp.adsRemoved) {
            b_premiumRemoveAds.setEnabled(false);
            b_premium.setEnabled(false);
            b_removeAds.setEnabled(false);
        } else if (myApp.premium) {
            b_premiumRemoveAds.setEnabled(false);
            b_premium.setEnabled(false);
        } else if (myApp.adsRemoved) {
            b_premiumRemoveAds.setEnabled(false);
            b_removeAds.setEnabled(false);
        }
    }
}
