/*
 * Places one loaded native ad in two placeholders on the QR-type screen. Two separate ad_unified
 * views are inflated because a view can have only one parent, and the same NativeAd is bound into
 * each.
 */
package app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.belririo.qrscannergenerator.R
import com.belririo.qrscannergenerator.activities.QrTypeActivity
import nativeads.NativeAdBinder

class QrTypeAdLoader(val activity: QrTypeActivity) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {

        val adContainer = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder)
        val adContainer1 = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder1)
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        val adView2 = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView

        NativeAdBinder.bind(nativeAd, adView)
        adContainer.removeAllViews()
        adContainer.addView(adView)

        // Same ad object, second view; each container is cleared first so repeated loads do not
        // pile up views.
        NativeAdBinder.bind(nativeAd, adView2)
        adContainer1.removeAllViews()
        adContainer1.addView(adView2)

    }
}
