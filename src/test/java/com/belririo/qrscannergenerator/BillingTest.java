/*
 * Checks the pro purchase screen and how a stored subscription removes ad holders across the app.
 * Purchase outcomes are read from BillingClient log lines collected by ShadowLog, through a helper
 * that searches them for one exact message. The last test writes the owned flag straight into the
 * billing_store preferences and lets a PaymentSubscription pick it up on the main looper. It then
 * starts each ad screen to see its holder gone.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import billing.PaymentSubscription;

import com.belririo.qrscannergenerator.activities.HistoryActivity;
import com.belririo.qrscannergenerator.activities.InAppActivity;
import com.belririo.qrscannergenerator.activities.LanguageActivity;
import com.belririo.qrscannergenerator.activities.QrTypeActivity;
import com.belririo.qrscannergenerator.activities.ScanResultActivity;
import com.belririo.qrscannergenerator.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pro screen over the billing stand-in (its store sells "qr_scanner_pro" at $2.99 and answers
 * every purchase unpaid), and the stored subscription state that hides the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Matches the whole message exactly and searches only the BillingClient tag, so a longer line
     * that merely contains the text does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void proScreenShowsPriceAndPurchaseEndsUnpaid() {
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class).setup().get();
        // Idling lets the store's product details arrive, which fills the price view.
        ShadowLooper.idleMainLooper();
        assertEquals("$2.99", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.btn_purchase).performClick();
        // A purchase attempt ends in the error line with response code 3: no activity is started
        // and the subscription stays off.
        assertTrue(logged("Unable to buy item, Error response code: 3"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.paymentSubscription.isSubscribed());

        // The cross closes the screen without any purchase.
        activity.findViewById(R.id.iv_cross).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseIsRefusedBeforeDetailsLoadAndWithoutSubscriptionSupport() {
        // Created only: the store's details come on a later main-looper turn.
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class).create().get();
        // Details not loaded yet: the tap does nothing, not even a buy-intent request.
        activity.findViewById(R.id.btn_purchase).performClick();
        // An empty BillingClient log shows the tap stopped before the billing client was reached
        // at all.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Idling now delivers the details, so the next tap gets past the details check.
        ShadowLooper.idleMainLooper();
        activity.paymentSubscription.billingClient.h = false;
        activity.findViewById(R.id.btn_purchase).performClick();
        assertTrue(logged("Current client doesn't support subscriptions."));
        // The code 3 error line must be absent, so the refusal comes before any buy request is
        // made.
        assertFalse(logged("Unable to buy item, Error response code: 3"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertHidden(Activity activity, int id) {
        assertEquals(View.GONE, activity.findViewById(id).getVisibility());
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void ownedSubscriptionHidesAdsOnEveryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is in place before PaymentSubscription is
        // created.
        app.getSharedPreferences("billing_store", Context.MODE_PRIVATE).edit().putBoolean("qr_scanner_pro", true).commit();
        // The activity is only built, not set up, and is passed to the constructor.
        PaymentSubscription payment = new PaymentSubscription(Robolectric.buildActivity(Activity.class).get());
        // The stored state is read on a main-looper turn, so isSubscribed is checked only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertTrue(payment.isSubscribed());

        // Robolectric's network is up, so without the subscription each placeholder is shown
        // and ads are requested in the same branch.
        assertHidden(start(LanguageActivity.class, null), R.id.card_native);
        assertHidden(start(HistoryActivity.class, null), R.id.fl_adplaceholder);
        Activity qrType = start(QrTypeActivity.class, null);
        assertHidden(qrType, R.id.fl_adplaceholder);
        assertHidden(qrType, R.id.fl_adplaceholder1);
        // ScanResultActivity still needs its scan extras to start.
        assertHidden(start(ScanResultActivity.class, new Intent().putExtra("data", "hello")
                .putExtra("time", 1L).putExtra("format", "QR_CODE")), R.id.card_native_scan);
        assertHidden(start(SettingsActivity.class, null), R.id.fl_adplaceholder);
    }
}
