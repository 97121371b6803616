/*
 * A paywall screen that shows one subscription product's price and starts its purchase through the
 * billing client. onCreate applies the saved language and theme, inflates the layout, creates a
 * PaymentSubscription, wires a close button and a purchase button, and finally registers
 * PriceUpdateListener so the price label fills in once SKU details arrive. The purchase handler
 * checks the loaded SkuDetails, fills a d_2 parameter object, passes several capability gates on
 * the b_2 client, asks it for a buy bundle with a 5000 ms limit and starts ProxyBillingActivity
 * with the bundle's PendingIntent. Once validation has passed, every rejection, error code,
 * timeout or exception is handed to billingClient.c instead of being thrown. Views are looked up
 * through findCachedView, which memoizes them in viewCache.
 */
package com.belririo.qrscannergenerator.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.belririo.qrscannergenerator.R;


import storage.AppPreferences;

import text.StringFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import v1.b_2;
import v1.d_2;
import v1.e_2;
import v1.m_2;
import v1.q_2;
import v1.w_2;

import billing.PaymentSubscription;

public final class InAppActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the listener assignment; the purchase click reads its skuDetails
     * and billingClient fields, so it must be set before any click can arrive.
     */
    public PaymentSubscription paymentSubscription;
    /**
     * Assigned at the very start of onCreate; the null checks that follow throw
     * UninitializedPropertyAccessException only if this assignment were skipped.
     */
    public AppPreferences prefs;

    /**
     * Registered as the PaymentSubscription's skuDetailsListener at the end of onCreate, so the
     * price label stays as laid out until onSkuDetailsLoaded is called.
     */
    final class PriceUpdateListener implements PaymentSubscription.SkuDetailsListener {
        PriceUpdateListener() {
        }

        @Override
        public void onSkuDetailsLoaded(SkuDetails skuDetails) {
            // Fails fast when the details are null instead of failing later inside the text
            // lookup.
            Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
            TextView tv_price = (TextView) findCachedView(R.id.tv_price);
            Intrinsics.checkNotNullExpressionValue(tv_price, "tv_price");
            // optString gives "" for a missing "price" key, so absent data clears the label rather
            // than throwing.
            tv_price.setText(skuDetails.b.optString("price"));
        }
    }

    /**
     * Locale and theme are applied before setContentView, because views inflated afterwards read
     * their strings and theme attributes from the updated resources.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.prefs = new AppPreferences(this);
        Resources res = getResources();
        Intrinsics.checkNotNullExpressionValue(res, "res");
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        AppPreferences localePrefs = this.prefs;
        if (localePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The stored language code, e.g. "en", becomes the configuration locale;
        // updateConfiguration pushes it into the Resources used for later lookups.
        conf.setLocale(new Locale(localePrefs.getLanguage()));
        res.updateConfiguration(conf, dm);
        AppPreferences themePrefs = this.prefs;
        if (themePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        AppPreferences appPreferences = themePrefs;
        Intrinsics.checkNotNull(appPreferences);
        // isDarkTheme picks between the two themes; setTheme must come before inflation to take
        // effect.
        setTheme(appPreferences.isDarkTheme() ? R.style.Theme_QrScanGenCopyDark : R.style.Theme_QrScanGenCopyNewCode);
        setContentView(R.layout.activity_in_app);
        ActionBar activityActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(activityActionBar);
        // checkNotNull throws if the chosen theme provides no support action bar.
        activityActionBar.hide();

        paymentSubscription = new PaymentSubscription(this);
        ((ImageView) findCachedView(R.id.iv_cross)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Closes the paywall without starting any purchase.
                InAppActivity.this.finish();
            }
        });
        ((LinearLayout) findCachedView(R.id.btn_purchase)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                InAppActivity act = InAppActivity.this;
                PaymentSubscription payment = paymentSubscription;
                if (payment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paymentSubscription");
                    throw null;
                }
                // A click before SKU details have loaded does nothing and gives no feedback.
                if (payment.skuDetails != null) {
                    // The purchase list holds just the loaded SkuDetails; the checks below reject
                    // an empty list or a null entry before any parameters are built.
                    ArrayList<SkuDetails> skuList = new ArrayList<>();
                    skuList.add(payment.skuDetails);
                    if (skuList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    int size = skuList.size();
                    int index = 0;
                    while (index < size) {
                        int next = index + 1;
                        if (skuList.get(index) != null) {
                            index = next;
                        } else {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    // With several SKUs, all must share the first one's b() type and c() value,
                    // except when either side's type is "play_pass_subs"; for example types "subs"
                    // and "inapp" throw, while "play_pass_subs" beside "inapp" passes.
                    if (skuList.size() > 1) {
                        SkuDetails first = skuList.get(0);
                        String type = first.b();
                        int size2 = skuList.size();
                        for (int i = 0; i < size2; i++) {
                            SkuDetails sku = skuList.get(i);
                            if (!type.equals("play_pass_subs") && !sku.b().equals("play_pass_subs")
                                    && !type.equals(sku.b())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String packageName = first.c();
                        int size3 = skuList.size();
                        for (int i2 = 0; i2 < size3; i2++) {
                            SkuDetails other = skuList.get(i2);
                            if (!type.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                    && !packageName.equals(other.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    // Purchase parameters for the selected SKU, then the buy intent is requested from the billing client
                    d_2 params = new d_2();

                    // XOR with true negates, so a is true exactly when the first SKU's c() is
                    // non-empty; an empty c() gives false.
                    params.a = skuList.get(0).c().isEmpty() ^ true;
                    // b, c and d stay null, e stays 0 and g stays false, so later checks on them
                    // add nothing; f carries the SKU list.
                    params.b = null;
                    params.c = null;
                    params.d = null;
                    params.e = 0;
                    params.f = skuList;
                    params.g = false;
                    // Each gate below either falls through to the next or stores a rejection value
                    // in empty, which reaches the single billingClient.c call after the gates.
                    b_2 billingClient = (b_2) payment.billingClient;
                    e_2 empty;
                    int response_code;

                    boolean hasPackageName;
                    // When a() returns false, no gate is tried and m_2.j is handed to c.
                    if (billingClient.a()) {
                        ArrayList<SkuDetails> buyList = new ArrayList<>();
                        // The copy lets the steps below index the SKUs without reading params.f
                        // again.
                        buyList.addAll(params.f);
                        SkuDetails firstSku = buyList.get(0);
                        String skuType = firstSku.b();
                        // Only "subs" items need the h flag; any other type passes this gate.
                        if (!skuType.equals("subs") || billingClient.h) {
                            boolean hasExtraParams = false;
                            // Of these five values only a can be set here, so a non-empty c() on
                            // the first SKU is what makes the j flag necessary in the next check.
                            if (params.g || params.b != null || params.d != null || params.e != 0 || params.a) {
                                hasExtraParams = true;
                            }
                            if (true ^ hasExtraParams || billingClient.j) {
                                // More than one item requires the o flag; a single item always
                                // passes.
                                if (buyList.size() <= 1 || billingClient.o) {
                                    // Builds a comma-separated log string from each SkuDetails'
                                    // string form; two items give "first, second", with no
                                    // separator after the last.
                                    String skus = "";
                                    for (int i = 0; i < buyList.size(); i++) {
                                        String prefix = String.valueOf(skus);
                                        String valueOf = String.valueOf(buyList.get(i));
                                        StringBuilder joined = new StringBuilder(prefix.length() + valueOf.length());
                                        skus = StringFormat.concat(joined, prefix, valueOf);
                                        if (i < buyList.size() - 1) {
                                            String current = String.valueOf(skus);
                                            skus = current.concat(", ");
                                        }
                                    }
                                    int length = String.valueOf(skus).length();
                                    // 41 is the length of the fixed texts "Constructing buy intent
                                    // for " (28) and ", item type: " (13); the capacity is only a
                                    // sizing hint.
                                    StringBuilder logBuilder = new StringBuilder(length + 41 + skuType.length());
                                    x3.a_2.e("BillingClient", StringFormat.concat(logBuilder, "Constructing buy intent for ", skus, ", item type: ", skuType));
                                    Callable buyIntentCallable;
                                    Handler billingClientHandler;
                                    // With j set, a w_2 callable gets a full extras bundle;
                                    // otherwise a q_2 callable gets only the first SKU and its
                                    // type.
                                    if (billingClient.j) {
                                        boolean isEnabledOnce = billingClient.k;
                                        boolean pendingEnabled = billingClient.p;
                                        String clientVer = billingClient.b;

                                        // The bundle always carries billingClient.b under
                                        // "playBillingLibraryVersion"; each later key is added
                                        // only when its source is non-empty, non-zero or true.
                                        Bundle extraInfoBundle = new Bundle();
                                        extraInfoBundle.putString("playBillingLibraryVersion", clientVer);
                                        int prorationMode = params.e;
                                        // A prorationMode of 0 leaves the key out entirely.
                                        if (prorationMode != 0) {
                                            extraInfoBundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(params.b)) {
                                            extraInfoBundle.putString("accountId", params.b);
                                        }
                                        if (!TextUtils.isEmpty(params.d)) {
                                            extraInfoBundle.putString("obfuscatedProfileId", params.d);
                                        }
                                        if (params.g) {
                                            extraInfoBundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraInfoBundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(params.c)) {
                                            extraInfoBundle.putString("oldSkuPurchaseToken", params.c);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraInfoBundle.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraInfoBundle.putString("paymentsPurchaseParams", null);
                                        }
                                        // "enablePendingPurchases" is added only when both k and p
                                        // are set.
                                        if (isEnabledOnce && pendingEnabled) {
                                            extraInfoBundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        // offerIdTokens, offerIds, offerTypes and docids get one
                                        // entry per item, in item order, so index i refers to the
                                        // same SKU in each; skuDetailsTokens only gets the
                                        // non-empty tokens.
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> docids = new ArrayList<>();
                                        int buyListSize = buyList.size();
                                        boolean tokenAdded = false;
                                        boolean offerIdAdded = false;
                                        int offerTypeAdded = 0;
                                        boolean docidAdded = false;
                                        for (int i3 = 0; i3 < buyListSize; i3++) {
                                            SkuDetails item = buyList.get(i3);
                                            if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(item.b.optString("skuDetailsToken"));
                                            }
                                            String originalJson = item.a;
                                            String offerIdToken = "";
                                            try {
                                                // The offer id token comes from a fresh parse of
                                                // item.a, while the other per-item fields are read
                                                // through item.b.
                                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                            } catch (JSONException unused) {
                                                // unparsable JSON leaves the token empty
                                            }
                                            String offerId = item.b.optString("offer_id");
                                            int offerType = item.b.optInt("offer_type");
                                            String serializedDocid = item.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            tokenAdded |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            offerIdAdded |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            // The int flag moves from 0 to 1 once any offer type
                                            // is non-zero; types [0, 2] end with 1.
                                            offerTypeAdded |= offerType != 0 ? 1 : 0;
                                            docidAdded |= !TextUtils.isEmpty(serializedDocid);
                                            docids.add(serializedDocid);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraInfoBundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        // If any item has an offer id token but m is false, the
                                        // purchase stops here with m_2.g, before any buy bundle is
                                        // requested.
                                        if (tokenAdded) {
                                            if (!billingClient.m) {
                                                billingClient.c(m_2.g);
                                                return;
                                            }
                                            extraInfoBundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        if (offerIdAdded) {
                                            extraInfoBundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (offerTypeAdded != 0) {
                                            extraInfoBundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (docidAdded) {
                                            extraInfoBundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docids);
                                        }
                                        // hasPackageName records whether the first SKU's c() is
                                        // non-empty and feeds the response_code choice below.
                                        if (!TextUtils.isEmpty(firstSku.c())) {
                                            extraInfoBundle.putString("skuPackageName", firstSku.c());
                                            hasPackageName = true;
                                        } else {
                                            hasPackageName = false;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraInfoBundle.putString("accountName", null);
                                        }
                                        // The first item is the primary purchase; items 1 to n-1
                                        // go into additionalSkus and additionalSkuTypes, so three
                                        // items give two-entry lists.
                                        if (buyList.size() > 1) {
                                            ArrayList<String> skusList = new ArrayList<>(buyList.size() - 1);
                                            ArrayList<String> skuTypes = new ArrayList<>(buyList.size() - 1);
                                            for (int i4 = 1; i4 < buyList.size(); i4++) {
                                                skusList.add(buyList.get(i4).a());
                                                skuTypes.add(buyList.get(i4).b());
                                            }
                                            extraInfoBundle.putStringArrayList("additionalSkus", skusList);
                                            extraInfoBundle.putStringArrayList("additionalSkuTypes", skuTypes);
                                        }
                                        // When the launching intent has a "PROXY_PACKAGE" extra,
                                        // its name and installed versionName are added; a package
                                        // that is not installed records "package not found".
                                        if (!TextUtils.isEmpty(act.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String stringExtra = act.getIntent().getStringExtra("PROXY_PACKAGE");
                                            extraInfoBundle.putString("proxyPackage", stringExtra);
                                            try {
                                                extraInfoBundle.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                extraInfoBundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // response_code is 15 when n is set and the first c() is
                                        // non-empty; otherwise 9 if k is set, else 6 or 7
                                        // depending on g. With g always false here, n set, c()
                                        // empty and k clear give 6.
                                        if (!billingClient.n || !hasPackageName) {
                                            response_code = isEnabledOnce ? 9 : !params.g ? 6 : 7;
                                        } else {
                                            response_code = 15;
                                        }
                                        buyIntentCallable = new w_2(billingClient, response_code, firstSku, skuType, params, extraInfoBundle);
                                        billingClientHandler = billingClient.c;
                                    } else {
                                        buyIntentCallable = new q_2(billingClient, firstSku, skuType);
                                        billingClientHandler = billingClient.c;
                                    }
                                    // Submission goes through billingClient.e with 5000 and the
                                    // client's handler; the get below waits up to 5000 ms on the
                                    // thread running this click handler.
                                    Future submit = billingClient.e(buyIntentCallable, 5000, null, billingClientHandler);
                                    try {
                                        Bundle bundle = (Bundle) submit.get(5000, TimeUnit.MILLISECONDS);
                                        // The int read from the bundle is treated as a response
                                        // code: anything other than 0 is logged, wrapped in a new
                                        // e_2 whose a field holds it, and handed to c.
                                        int response_code2 = x3.a_2.a(bundle, "BillingClient");
                                        x3.a_2.d(bundle, "BillingClient");
                                        if (response_code2 != 0) {
                                            // 52 covers the 41-character text plus up to 11
                                            // characters of an int such as "-2147483648".
                                            x3.a_2.f("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(response_code2).toString());

                                            empty = new e_2();
                                            empty.a = response_code2;
                                            billingClient.c(empty);
                                            return;
                                        }
                                        // On code 0, the "BUY_INTENT" PendingIntent from the
                                        // bundle is forwarded to ProxyBillingActivity, which the
                                        // activity starts.
                                        Intent intent = new Intent(act, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                        act.startActivity(intent);
                                    } catch (TimeoutException | CancellationException e) {
                                        int length2 = String.valueOf(skus).length();
                                        // 68 is the combined length of the three fixed texts (39 +
                                        // 11 + 18); the next message's 69 allows for "Exception"
                                        // being one character longer than "Time out".
                                        x3.a_2.f("BillingClient", new StringBuilder(length2 + 68).append("Time out while launching billing flow: ; for sku: ").append(skus).append("; try to reconnect").toString());
                                        billingClient.c(m_2.k);
                                        return;
                                    } catch (Exception e) {
                                        int length3 = String.valueOf(skus).length();
                                        x3.a_2.f("BillingClient", new StringBuilder(length3 + 69).append("Exception while launching billing flow: ; for sku: ").append(skus).append("; try to reconnect").toString());
                                        billingClient.c(m_2.j);
                                        return;
                                    }
                                    // the billing flow was launched
                                    e_2 okResult = m_2.i;
                                    // The success path returns without calling billingClient.c.
                                    return;
                                } else {
                                    x3.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                    empty = m_2.m;
                                }
                            } else {
                                x3.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                empty = m_2.f;
                            }
                        } else {
                            x3.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                            empty = m_2.l;
                        }
                    } else {
                        empty = m_2.j;
                    }
                    // Shared exit for the four gate rejections: a() false, "subs" without h, a set
                    // without j, and several items without o.
                    billingClient.c(empty);
                }
            }
        });
        // The listener is attached last, so the price label updates only when PaymentSubscription
        // later calls onSkuDetailsLoaded.
        PaymentSubscription payment = this.paymentSubscription;
        if (payment != null) {
            payment.skuDetailsListener = new PriceUpdateListener();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("paymentSubscription");
            throw null;
        }
    }

    /**
     * Created lazily on first lookup; it maps each view id to its View for the life of the
     * activity.
     */
    public HashMap viewCache;

    /**
     * The int id is boxed into an Integer key; a null result counts as a miss, so an id not found
     * in the layout is searched again on every call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
