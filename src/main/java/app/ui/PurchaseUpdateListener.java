/*
 * Receives the result of a SKU details query and, for the "impmbl.premium" SKU, tries to start the
 * purchase screen. The flow runs in order: dismiss the progress dialog, find the SKU, validate the
 * list, fill the params and check the client's flags. It then builds a bundle of extras, runs a
 * callable through the client with a 5000 ms timeout and starts ProxyBillingActivity with the
 * returned BUY_INTENT. Each failed check picks a fixed result from u and skips the later steps,
 * and that result is passed to the client's b(). A response code of 7 marks the app premium and
 * shows a toast.
 */
package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import d.a.a.a.k0;
import d.a.a.a.l0;

import fmo.TcmAcupunctureCh.MyApplication;
import fmo.TcmAcupunctureCh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the SKU details of the premium upgrade and launches its billing flow.
 */
public class PurchaseUpdateListener implements d.a.a.a.j {
    /**
     * Supplies the context, which must be an Activity, and the billingClient used for the launch.
     */
    public final UpgradeDialogBuilder builder;
    public final ProgressDialog progressDialog;

    @Override
    public void a(d.a.a.a.g_2 responseCode, List<SkuDetails> skuDetailsList) {
        // The progress dialog is closed first on every call, including failures and null lists.
        progressDialog.dismiss();
        // Only response code 0 with a non-null list goes further. Any other case ends here with
        // nothing shown.
        if (responseCode.a == 0 && skuDetailsList != null) {
            // get SkuDetails if available
            for (SkuDetails details : skuDetailsList) {
                // Only the SKU whose a() equals "impmbl.premium" is used. The break at the end
                // stops the loop after the first match.
                if (details.a().equals("impmbl.premium")) {
                    ArrayList<SkuDetails> list = new ArrayList<>();
                    list.add(details);
                    // validate the SKUs of the flow params
                    if (list.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    for (SkuDetails item : list) {
                        if (item == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    if (list.size() > 1) {
                        SkuDetails first = list.get(0);
                        String firstType = first.b();
                        for (SkuDetails item : list) {
                            if (!firstType.equals(item.b())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = first.c();
                        for (SkuDetails item : list) {
                            if (!firstPackage.equals(item.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    // Params carry a single option: a is true only when the first SKU's c() is
                    // non-empty. b, c, d and e are null, f is 0 and h is false, so later steps
                    // keyed on these add nothing.
                    d.a.a.a.f_2 params = new d.a.a.a.f_2(null);
                    params.a = !list.get(0).c().isEmpty();
                    params.b = null;
                    params.e = null;
                    params.c = null;
                    params.d = null;
                    params.f = 0;
                    params.g = list;
                    params.h = false;
                    // Both casts throw ClassCastException if the builder holds another kind of
                    // context or client.
                    Activity activity = (Activity) builder.context;
                    d.a.a.a.d_2 baseLocalObj = (d.a.a.a.d_2) builder.billingClient;
                    d.a.a.a.g_2 billingResult;
                    boolean flowLaunched = false;
                    // Each break leaves this block with billingResult set and flowLaunched still
                    // false. Only a launched purchase screen reaches the end.
                    launch:
                    {
                        // When a() is false the launch stops at once with result u.n.
                        if (!baseLocalObj.a()) {
                            billingResult = d.a.a.a.u.n;
                            break launch;
                        }
                        ArrayList<SkuDetails> skus = new ArrayList<>();
                        skus.addAll(params.g);
                        SkuDetails skuDetails = skus.get(0);
                        String skuType = skuDetails.b();
                        // A "subs" SKU needs flag i, otherwise the result is u.p.
                        if (skuType.equals("subs") && !baseLocalObj.i) {
                            billingResult = d.a.a.a.u.p;
                            break launch;
                        }
                        // Since params.c is null, hasSkuToReplace is false and the j check cannot
                        // fail.
                        boolean hasSkuToReplace = params.c != null;
                        if (hasSkuToReplace && !baseLocalObj.j) {
                            billingResult = d.a.a.a.u.q;
                            break launch;
                        }
                        // Any extra option needs flag l. Here only params.a can be set, so a SKU
                        // with a non-empty c() on a client without l gives u.h.
                        if ((params.h || params.a || params.b != null || params.e != null || params.f != 0)
                                && !baseLocalObj.l) {
                            billingResult = d.a.a.a.u.h;
                            break launch;
                        }
                        // Several SKUs at once need flag p, otherwise the result is u.r.
                        if (skus.size() > 1 && !baseLocalObj.p) {
                            billingResult = d.a.a.a.u.r;
                            break launch;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < skus.size(); i++) {
                            sb.append(skus.get(i));
                            if (i < skus.size() - 1) {
                                sb.append(", ");
                            }
                        }
                        Callable<?> callable;
                        // With flag l, the extras bundle is built and the l0 callable is used.
                        // Without it the call falls back to k0 or m, with no bundle.
                        if (baseLocalObj.l) {
                            boolean pendingPurchasesEnabled = baseLocalObj.m;
                            boolean pendingPurchasesSupported = baseLocalObj.q;
                            Bundle extraParams = new Bundle();
                            extraParams.putString("playBillingLibraryVersion", baseLocalObj.b);
                            // Each optional key goes into the bundle only when its params field is
                            // set. With the defaults above, none of these keys is added.
                            if (params.f != 0) {
                                extraParams.putInt("prorationMode", params.f);
                            }
                            if (!TextUtils.isEmpty(params.b)) {
                                extraParams.putString("accountId", params.b);
                            }
                            if (!TextUtils.isEmpty(params.e)) {
                                extraParams.putString("obfuscatedProfileId", params.e);
                            }
                            if (params.h) {
                                extraParams.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(params.c)) {
                                extraParams.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{params.c})));
                            }
                            if (!TextUtils.isEmpty(params.d)) {
                                extraParams.putString("oldSkuPurchaseToken", params.d);
                            }
                            // enablePendingPurchases is sent only when both m and q are true.
                            if (pendingPurchasesEnabled && pendingPurchasesSupported) {
                                extraParams.putBoolean("enablePendingPurchases", true);
                            }
                            if (!skuDetails.d().isEmpty()) {
                                extraParams.putString("skuDetailsToken", skuDetails.d());
                            }
                            ArrayList<String> skuDetailsTokensList = new ArrayList<>();
                            ArrayList<String> skuOfferIdTokenList = new ArrayList<>();
                            boolean hasOfferIdToken = false;
                            // For each SKU, a non-empty d() token is collected. The offer_id_token
                            // is read from the JSON in field a and stays "" when the key is
                            // missing or the JSON fails to parse. The offer list keeps one entry
                            // per SKU, even empty ones, so its positions match skus.
                            for (SkuDetails skuDetails1 : skus) {
                                if (!skuDetails1.d().isEmpty()) {
                                    skuDetailsTokensList.add(skuDetails1.d());
                                }
                                String offerIdToken = "";
                                try {
                                    offerIdToken = new JSONObject(skuDetails1.a).optString("offer_id_token");
                                } catch (JSONException e) {
                                    // keep the empty token
                                }
                                skuOfferIdTokenList.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                            }
                            if (!skuDetailsTokensList.isEmpty()) {
                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokensList);
                            }
                            // One non-empty offer token is enough to need flag p. Without p the
                            // result is u.i and no launch is tried.
                            if (hasOfferIdToken) {
                                if (!baseLocalObj.p) {
                                    billingResult = d.a.a.a.u.i;
                                    break launch;
                                }
                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", skuOfferIdTokenList);
                            }
                            if (!TextUtils.isEmpty(skuDetails.c())) {
                                extraParams.putString("skuPackageName", skuDetails.c());
                            }
                            if (!TextUtils.isEmpty(null)) {
                                extraParams.putString("accountName", null);
                            }
                            // Every SKU after the first is sent by its a() id. For example, three
                            // SKUs give two entries in additionalSkus.
                            if (skus.size() > 1) {
                                ArrayList<String> nextSkus = new ArrayList<>(skus.size() - 1);
                                for (int i = 1; i < skus.size(); i++) {
                                    nextSkus.add(skus.get(i).a());
                                }
                                extraParams.putStringArrayList("additionalSkus", nextSkus);
                            }
                            // The proxy package comes from the launching activity's intent. Its
                            // version name is read through e's package manager, with "package not
                            // found" when the lookup fails.
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                extraParams.putString("proxyPackage", proxyPackage);
                                try {
                                    extraParams.putString("proxyPackageVersion",
                                            baseLocalObj.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    extraParams.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // When m is true the version is 9. Otherwise h decides, so with h
                            // false as here, a client without m gets 6.
                            int apiVersion = baseLocalObj.m ? 9 : params.h ? 7 : 6;
                            callable = new l0(baseLocalObj, apiVersion, skuDetails, skuType, params, extraParams);
                        } else {
                            callable = hasSkuToReplace
                                    ? new k0(baseLocalObj, params, skuDetails)
                                    : new d.a.a.a.m(baseLocalObj, skuDetails, skuType);
                        }
                        // The client runs the callable. get() waits up to 5000 ms, and a null
                        // future fails with an exception that the general catch below turns into
                        // u.n.
                        Future<?> future = baseLocalObj.c(callable, 5000L, null);
                        try {
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            // A non-zero code from the returned bundle becomes the result,
                            // together with its debug message, built through the g_2.a() builder.
                            int buyResponseCode = d.b.b.b.e.e.a.a(buyIntentBundle, "BillingClient");
                            String debugMessage = d.b.b.b.e.e.a.d(buyIntentBundle, "BillingClient");
                            if (buyResponseCode != 0) {
                                d.a.a.a.g_2.a resultBuilder = d.a.a.a.g_2.a();
                                resultBuilder.a = buyResponseCode;
                                resultBuilder.b = debugMessage;
                                billingResult = resultBuilder.a();
                                break launch;
                            }
                            // The PendingIntent under BUY_INTENT is passed on to
                            // ProxyBillingActivity, which the activity then starts.
                            Intent intent1 = new Intent(activity, ProxyBillingActivity.class);
                            intent1.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent1);
                        } catch (TimeoutException | CancellationException e) {
                            billingResult = d.a.a.a.u.o;
                            break launch;
                        } catch (Exception e) {
                            billingResult = d.a.a.a.u.n;
                            break launch;
                        }
                        billingResult = d.a.a.a.u.m;
                        flowLaunched = true;
                    }
                    // b() is called with the result only when no purchase screen was started.
                    if (!flowLaunched) {
                        baseLocalObj.b(billingResult);
                    }
                    int response = billingResult.a;
                    // Code 7 sets the shared premium flag and shows a toast that the app is
                    // already premium. It can only come from the non-zero bundle response, since
                    // every u result is fixed.
                    if (response == 7) {
                        MyApplication.getInstance().premium = true;
                        Toast.makeText(builder.context, builder.context.getText(R.string.text_already_premium), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }

    public PurchaseUpdateListener(UpgradeDialogBuilder builder, ProgressDialog progressDialog) {
        this.builder = builder;
        this.progressDialog = progressDialog;
    }

}
