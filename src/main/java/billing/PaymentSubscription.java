/*
 * Caches whether the user holds the "qr_scanner_pro" subscription as "subscribed" in the private
 * "subscription" preferences. The constructor creates the client with a purchase listener and
 * starts its connection, and the connected callback rewrites the flag from the owned subscriptions
 * before fetching the product details. isSubscribed only reads the cached flag, so a fresh
 * instance reports the last stored value until its connection callback has run.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.List;

import v1.b_2;
import v1.e_2;

/**
 * The app's one subscription. On connect it refreshes the stored subscription state from the
 * store's owned purchases, then loads the subscription's SkuDetails and tells skuDetailsListener.
 */
public final class PaymentSubscription {

    public static final String SUBSCRIPTION_ID = "qr_scanner_pro";

    public b_2 billingClient;
    public SkuDetails skuDetails;
    /**
     * Set by the caller after construction; if it is set only after the details arrive, it is
     * never called and skuDetails must be read directly.
     */
    public SkuDetailsListener skuDetailsListener;

    private final SharedPreferences prefs;

    public interface SkuDetailsListener {
        void onSkuDetailsLoaded(SkuDetails skuDetails);
    }

    public PaymentSubscription(Activity activity) {
        prefs = activity.getSharedPreferences("subscription", Context.MODE_PRIVATE);
        billingClient = new b_2(activity, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(e_2 result, List<String> purchasedSkus) {
                // Only a paid subscription changes the state; failures and cancels leave it.
                if (result.a == 0 && purchasedSkus != null && purchasedSkus.contains(SUBSCRIPTION_ID)) {
                    prefs.edit().putBoolean("subscribed", true).apply();
                }
            }
        });
        billingClient.startConnection(new Runnable() {
            @Override
            public void run() {
                boolean owned = billingClient.queryPurchases("subs").contains(SUBSCRIPTION_ID);
                // False is written too when nothing is owned, so a subscription that is no longer
                // owned clears a flag that onPurchasesUpdated set earlier.
                prefs.edit().putBoolean("subscribed", owned).apply();
                List<SkuDetails> list = billingClient.querySkuDetails("subs", Collections.singletonList(SUBSCRIPTION_ID));
                if (!list.isEmpty()) {
                    skuDetails = list.get(0);
                    if (skuDetailsListener != null) {
                        skuDetailsListener.onSkuDetailsLoaded(skuDetails);
                    }
                }
            }
        });
    }

    public boolean isSubscribed() {
        return prefs.getBoolean("subscribed", false);
    }
}
