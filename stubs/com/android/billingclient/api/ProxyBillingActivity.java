// Stand-in for the Play Billing library's ProxyBillingActivity, under the name InAppActivity
// starts: the stand-in store never answers with a buy intent, so there is nothing to show here.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
