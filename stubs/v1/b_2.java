// Stand-in for the Play Billing library's BillingClient, under the names InAppActivity calls (the
// served library has other names), over a stand-in store: Google Play is not here. The store
// sells the products listed below, owns a product when its "billing_store" preference is true
// (nothing in the app writes it) and answers every buy-intent request with "billing unavailable",
// so no purchase is ever paid.
package v1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class b_2 {

    /** The store's products, as SkuDetails JSON. */
    private static final String[] PRODUCTS = {
            "{\"productId\":\"qr_scanner_pro\",\"type\":\"subs\",\"price\":\"$2.99\",\"title\":\"QR Scanner Pro\"}"
    };

    /** Library version, sent along with extra-param buy requests. */
    public String b = "stand-in";
    /** Main-looper handler. */
    public Handler c;
    public Context e;
    /** Subscriptions supported: the store sells one. */
    public boolean h = true;
    /** Extra buy-intent params, pending purchases, offer tokens, package names, multi-item: none needed. */
    public boolean j, k, m, n, o, p;

    private final PurchasesUpdatedListener listener;
    private final SharedPreferences store;
    private boolean connected;

    public b_2(Context context, PurchasesUpdatedListener listener) {
        this.e = context;
        this.listener = listener;
        this.c = new Handler(Looper.getMainLooper());
        this.store = context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
    }

    /** Connected once startConnection's post has run. */
    public boolean a() {
        return connected;
    }

    /**
     * Connects on the next main-looper turn, then runs onReady there.
     */
    public void startConnection(final Runnable onReady) {
        c.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                onReady.run();
            }
        });
    }

    /**
     * Reports a purchase result; an OK result comes with every product the store says is owned.
     */
    public void c(e_2 result) {
        List<String> owned = result.a == 0 ? ownedSkus(null) : new ArrayList<String>();
        listener.onPurchasesUpdated(result, owned);
    }

    /**
     * The store answers at once, so the request runs here, before returning: the timeout and
     * onTimeout are never needed.
     */
    public <T> Future<T> e(Callable<T> callable, long timeoutMs, Runnable onTimeout, Handler handler) {
        FutureTask<T> task = new FutureTask<>(callable);
        task.run();
        return task;
    }

    /** Owned product ids of the given type. */
    public List<String> queryPurchases(String skuType) {
        return ownedSkus(skuType);
    }

    /** The store's products of the given type whose ids are in skus. */
    public List<SkuDetails> querySkuDetails(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products()) {
            if (product.b().equals(skuType) && skus.contains(product.a())) {
                found.add(product);
            }
        }
        return found;
    }

    /**
     * The store's answer to a buy-intent request: it takes no payments, so no BUY_INTENT, code 3
     * (billing unavailable).
     */
    Bundle getBuyIntent(String sku, String skuType) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 3);
        answer.putString("DEBUG_MESSAGE", "Billing is unavailable: this store takes no payments (" + sku + ", " + skuType + ").");
        return answer;
    }

    /** Owned product ids, of the given type or of any type for null. */
    private List<String> ownedSkus(String skuType) {
        List<String> owned = new ArrayList<>();
        for (SkuDetails product : products()) {
            if ((skuType == null || product.b().equals(skuType)) && store.getBoolean(product.a(), false)) {
                owned.add(product.a());
            }
        }
        return owned;
    }

    private static List<SkuDetails> products() {
        List<SkuDetails> list = new ArrayList<>();
        for (String json : PRODUCTS) {
            try {
                list.add(new SkuDetails(json));
            } catch (JSONException ex) {
                throw new IllegalStateException("bad product JSON: " + json, ex);
            }
        }
        return list;
    }
}
