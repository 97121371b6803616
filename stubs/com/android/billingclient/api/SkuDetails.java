// Stand-in for the Play Billing library's SkuDetails, under the names InAppActivity calls (the
// served library has other names): one store product, kept as its JSON text and parsed object.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

    /** The product's JSON text, as the store sent it. */
    public final String a;
    /** The same JSON, parsed. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return b.optString("productId");
    }

    /** The product type ("subs" or "inapp"). */
    public String b() {
        return b.optString("type");
    }

    /** The package the product belongs to; "" when the store gives none. */
    public String c() {
        return b.optString("packageName");
    }
}
