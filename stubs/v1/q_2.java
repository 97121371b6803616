// Stand-in for the Play Billing library's plain buy-intent request, under the name InAppActivity
// uses: asks the stand-in store for a buy intent for one product.
package v1;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class q_2 implements Callable<Bundle> {

    private final b_2 client;
    private final SkuDetails sku;
    private final String skuType;

    public q_2(b_2 client, SkuDetails sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.getBuyIntent(sku.a(), skuType);
    }
}
