// Stand-in for the Play Billing library's PurchasesUpdatedListener, under the names this app
// calls: the billing client reports each purchase result here, with the product ids owned.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(v1.e_2 result, List<String> purchasedSkus);
}
