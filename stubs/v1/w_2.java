// Stand-in for the Play Billing library's buy-intent request with extra params, under the name
// InAppActivity uses: asks the stand-in store for a buy intent for one product.
package v1;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class w_2 implements Callable<Bundle> {

    private final b_2 client;
    private final SkuDetails sku;
    private final String skuType;

    /**
     * The stand-in store takes no payments, so the api version, params and extras change nothing
     * in its answer and are not kept.
     */
    public w_2(b_2 client, int apiVersion, SkuDetails sku, String skuType, d_2 params, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.getBuyIntent(sku.a(), skuType);
    }
}
