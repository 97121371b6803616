// Stand-in for the Play Billing library's buy-intent request with extra params, under the name
// InAppActivity uses: asks the stand-in store for a buy intent for one product.
package v1;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

public final class w_2 extends q_2 {

    /**
     * The stand-in store takes no payments, so the api version, params and extras change nothing
     * in its answer and are not kept.
     */
    public w_2(b_2 client, int apiVersion, SkuDetails sku, String skuType, d_2 params, Bundle extras) {
        super(client, sku, skuType);
    }
}
