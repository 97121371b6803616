// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: no ad server here; the
// callbacks a full-screen ad reports to (empty by default).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
