/*
 * Shows a native ad on the settings screen once one loads, using the compact
 * splash_small_native_lay layout, which NativeAdBinder fills before it goes into fl_adplaceholder.
 */
package app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.belririo.qrscannergenerator.R
import com.belririo.qrscannergenerator.activities.SettingsActivity
import nativeads.NativeAdBinder

class SettingsAdLoader(val activity: SettingsActivity) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {

        val adContainer = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder)
        val adView = activity.layoutInflater.inflate(R.layout.splash_small_native_lay, null) as NativeAdView

        NativeAdBinder.bind(nativeAd, adView)
        // Clearing before adding keeps a single ad view even when the callback fires more than
        // once.
        adContainer.removeAllViews()
        adContainer.addView(adView)

    }
}
