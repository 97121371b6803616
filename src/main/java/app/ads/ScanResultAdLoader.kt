/*
 * Displays a loaded native ad on the scan result screen by inflating ad_unified, binding it with
 * NativeAdBinder and replacing whatever fl_adplaceholder held.
 */
package app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.belririo.qrscannergenerator.R
import com.belririo.qrscannergenerator.activities.ScanResultActivity
import nativeads.NativeAdBinder

class ScanResultAdLoader(val activity: ScanResultActivity) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {

        // The container is looked up on each callback rather than cached, so it reflects the
        // activity's current layout.
        val adContainer = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder)
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView

        NativeAdBinder.bind(nativeAd, adView)
        adContainer.removeAllViews()
        adContainer.addView(adView)

    }
}
