/*
 * Shows the result of one scan. onCreate reads the scanned text, time and format from the
 * launching Intent, fills the screen, and picks a type label from keywords in the text. If the
 * auto-save preference allows it, onCreate also writes the scan into the numbered history in
 * AppPreferences. Non-subscribers with a connection get a native ad card and a preloaded
 * interstitial, which the toolbar up button shows before leaving. The share, copy, search and save
 * rows all act on scannedData, and save adds another history slot through the same record helper.
 */
package com.belririo.qrscannergenerator.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AnalyticsLogger

import app.ads.ScanResultAdLoader
import app.ads.ScanResultCloseCallback

import com.belririo.qrscannergenerator.R

import java.util.Date
import java.util.HashMap
import java.util.Locale

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import storage.AppPreferences

import billing.PaymentSubscription

class ScanResultActivity : AppCompatActivity() {
    /**
     * Created at the start of onCreate and read with !! by every later step, including record, so
     * nothing may use it before onCreate runs.
     */
    private var preferences: AppPreferences? = null
    private var analytics: AnalyticsLogger? = null
    private var clipboard: ClipboardManager? = null
    /**
     * Set only from the "data" Intent extra; the type label, the history slots and all four action
     * rows read it.
     */
    private var scannedData: String? = null
    /**
     * Read from the "time" extra with Bundle.getLong, so a missing extra gives 0 rather than null.
     */
    private var scanTime: Long? = null
    /**
     * Null when the "format" extra is absent; then the preview image keeps the layout's default
     * and null is written to history.
     */
    private var format: String? = null
    /**
     * Stays null until loadInterstitialAd succeeds; onOptionsItemSelected uses the null check to
     * choose between showing the ad and finishing at once.
     */
    @JvmField var mInterstitialAd: InterstitialAd? = null
    /**
     * onOptionsItemSelected sets it to 1 just before showing the interstitial; within this
     * activity nothing else writes or reads it.
     */
    @JvmField var navigationState: Int = 0
    /**
     * Lazily created by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The "show_pro" flag defaults to true, so the first back press opens InAppActivity and clears
     * the flag while this screen stays open. Every later back press falls through to the normal
     * behaviour.
     */
    public override fun onBackPressed() {
        val sharedPreferences = getSharedPreferences(
            "open_pro_screen",
            MODE_PRIVATE
        )
        val shouldStartIntent =
            sharedPreferences.getBoolean("show_pro", true)
        if (shouldStartIntent) {
            sharedPreferences.edit().putBoolean("show_pro", false).apply()
            val i = Intent(this, InAppActivity::class.java)
            startActivity(i)
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before setContentView so that the inflated layout and the
        // getString calls below resolve in the saved language. setTheme must also run before
        // inflation, or the dark or light theme would not reach the views.
        super.onCreate(savedInstanceState)
        preferences = AppPreferences(this@ScanResultActivity)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        val conf: Configuration = res.configuration
        conf.setLocale(Locale(preferences!!.getLanguage()))
        res.updateConfiguration(conf, dm)
        setTheme(if (preferences!!.isDarkTheme) R.style.Theme_QrScanGenCopyDark else R.style.Theme_QrScanGenCopyNewCode)
        setContentView(R.layout.activity_scan_result)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // Native ad is only loaded for non-subscribers with an active connection
        val isSubscribed = PaymentSubscription(this@ScanResultActivity).isSubscribed
        if (!isSubscribed) {
            // Any exception from the connectivity lookup counts as offline. A null active network
            // also yields false, because null == true is false.
            val check = try {
                val connectivityCheck =
                    this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkCheck = connectivityCheck.activeNetworkInfo
                activeNetworkCheck?.isConnected == true
            } catch (e: Exception) {
                false
            }

            if (check) {
                loadInterstitialAd()
                val nativeId = getString(R.string.nativeAd)
                val adLoader = AdLoader.Builder(this, nativeId)
                    .forNativeAd(ScanResultAdLoader(this@ScanResultActivity)).build()
                adLoader.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build())

                // The card is made visible as soon as the request is sent, without waiting for the
                // native ad to arrive.
                val cardVisibility = findCachedView(R.id.card_native_scan) as CardView
                cardVisibility.setVisibility(View.VISIBLE)
            } else {
                val cardVisibility = findCachedView(R.id.card_native_scan) as CardView
                cardVisibility.setVisibility(View.GONE)
            }


        } else {
            val cardVisibility = findCachedView(R.id.card_native_scan) as CardView
            cardVisibility.setVisibility(View.GONE)
        }

        // Must be assigned before the first getAnalytics()!! call on the next line and before any
        // click listener can fire.
        analytics = AnalyticsLogger(this, 14)
        getAnalytics()!!.log("Scan result Activity : screen shown")

        clipboard = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        qrImage = findViewById(R.id.ivQr)

        val bundle = intent.extras
        if (bundle != null) {
            scannedData = bundle.getString("data")
            scanTime = bundle.getLong("time")
            format = bundle.getString("format")
            Log.e("format next", "" + format)
            if (format != null) {
                // Only the AZTEC and EAN_13 format names get the barcode sample; every other
                // non-null name, QR_CODE for example, gets the QR sample.
                when (format) {

                    "AZTEC", "EAN_13" -> {
                        qrImage.setImageResource(R.drawable.sample_barcode)
                    }
                    else -> {
                        qrImage.setImageResource(R.drawable.sample_qr)
                    }
                }
            }

        }

        shareLayout = findViewById(R.id.layShare)
        copyLayout = findViewById(R.id.layCopy)
        searchLayout = findViewById(R.id.laySearch)
        saveLayout = findViewById(R.id.laySave)
        scanDataText = findViewById(R.id.tvScanData)
        qrTypeIcon = findViewById(R.id.ivQrType)
        typeText = findViewById(R.id.tvType)
        dateText = findViewById(R.id.tvDate)
        timeText = findViewById(R.id.tvTime)

        // Date counts months from 0 and years from 1900, hence the +1 and +1900. Minutes are
        // zero-padded, so 9:05 prints as "9:05".
        var myCal = Date(scanTime!!)
        // Example: a scan time falling on 7 March 2024 at 14:05 local time shows "7-3-2024" and
        // "14:05". A missing time shows the epoch converted to the device's time zone.
        dateText!!.text =
            myCal.date.toString() + "-" + (myCal.month + 1) + "-" + (myCal.year + 1900)
        timeText!!.text = myCal.hours.toString() + ":" + myCal.minutes.toString().padStart(2, '0')
        scanDataText!!.text = scannedData
        // The checks run in order and the first substring match wins. Text containing both
        // "facebook" and "http" is labelled Facebook, and text that matches no keyword falls back
        // to the plain text label.
        if (scannedData!!.contains("facebook")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_fb_type)
            typeText!!.text = getString(R.string.facebook)
        } else if (scannedData!!.contains("http")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_url_type)
            typeText!!.text = getString(R.string.website)
        } else if (scannedData!!.contains("youtube")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_youtube_type)
            typeText!!.text = getString(R.string.youtube)
        } else if (scannedData!!.contains("linkedin")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_linkedin_type)
            typeText!!.text = getString(R.string.linkdin)
        } else if (scannedData!!.contains("twitter")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_twitter_type)
            typeText!!.text = getString(R.string.twitter)
        } else if (scannedData!!.contains("snapchat")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_snapchat_type)
            typeText!!.text = getString(R.string.snapchat)
        } else if (scannedData!!.contains("instagram")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_insta_type)
            typeText!!.text = getString(R.string.instagram)
        } else if (scannedData!!.contains("spotify")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_spotify_type)
            typeText!!.text = getString(R.string.spotify)
        } else if (scannedData!!.contains("paypal")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_paypal_type)
            typeText!!.text = getString(R.string.paypal)
        } else if (scannedData!!.contains("soundcloud")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_soundcloud_type)
            typeText!!.text = getString(R.string.soundcld)
        } else if (scannedData!!.contains("whatsapp")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_whatsapp_type)
            typeText!!.text = getString(R.string.whatsapp)
        } else if (scannedData!!.contains("viber")) {
            qrTypeIcon!!.setImageResource(R.drawable.ic_viber_type)
            typeText!!.text = getString(R.string.viber)
        } else {
            qrTypeIcon!!.setImageResource(R.drawable.ic_text_type)
            typeText!!.text = getString(R.string.text)
        }


        //Saving scan item in preferences
        // While "Save history" is on, the scan is recorded in a new history slot.
        if (preferences!!.preferences.getBoolean("autoSaveHistory", true)) {
            record("Scan")
        }


        //Setting click listeners
        shareLayout!!.setOnClickListener {
            getAnalytics()!!.log("Scan result Activity : share clicked")
            val shareBody = scannedData!!
            val sharingIntent =
                Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.share_now)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(
                Intent.createChooser(
                    sharingIntent,
                    getString(R.string.share_via)
                )
            )
        }

        copyLayout!!.setOnClickListener {
            getAnalytics()!!.log("Scan result Activity : copy clicked")
            val clip = ClipData.newPlainText("text", scannedData)
            clipboard!!.setPrimaryClip(clip)
            Toast.makeText(
                this@ScanResultActivity,
                getString(R.string.text_copied),
                Toast.LENGTH_SHORT
            ).show()
        }

        searchLayout!!.setOnClickListener {
            getAnalytics()!!.log("Scan result Activity : search clicked")
            // Text beginning with "http" opens directly. Anything else is URI-encoded into a
            // Google search query, so "a b&c" becomes the query "a%20b%26c".
            val url =
                if (scannedData!!.startsWith("http")) {
                    scannedData
                } else {
                    "https://www.google.com/search?q=${Uri.encode(scannedData)}"
                }
            // If no installed app can handle the ACTION_VIEW intent, the exception is caught and
            // the tap does nothing.
            try {
                val searchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(searchIntent)
            } catch (e: Exception) {
            }
        }

        // A scan already auto-saved in onCreate gets a second history slot here, with type
        // "Saved".
        saveLayout!!.setOnClickListener {
            getAnalytics()!!.log("Scan result Activity : save clicked")
            this.saveScan(this@ScanResultActivity)
        }
    }

    /**
     * Loads with a plain AdRequest. On success the ad is kept in mInterstitialAd and given a
     * ScanResultCloseCallback built on this activity. On failure the field stays null, so the up
     * button simply finishes.
     */
    fun loadInterstitialAd() {
        var adUnitId = getString(R.string.interstitial_full_screen)
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mInterstitialAd!!.setFullScreenContentCallback(ScanResultCloseCallback(this@ScanResultActivity))
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                }
            })
    }

    /**
     * The toast text is resolved through the passed context rather than this activity, so a null
     * context throws after the record has already been written.
     */
    fun saveScan(context: Context?) {
        record("Saved")
        Toast.makeText(context, context!!.getString(R.string.saved), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Increments the stored scan count first, then uses the new count as the slot key for every
     * field, and also as the saved id. Example: a count of 4 becomes 5, and the time, data, id 5,
     * type and format are all stored under slot 5. Each call therefore adds a new slot instead of
     * overwriting an earlier one.
     */
    private fun record(type: String) {
        preferences!!.setScanCount(preferences!!.scanCount + 1)
        preferences!!.saveScanTime(preferences!!.scanCount, scanTime!!)
        preferences!!.saveScannedData(preferences!!.scanCount, scannedData)
        preferences!!.saveScanId(
            preferences!!.scanCount,
            preferences!!.scanCount
        )
        preferences!!.saveScanType(preferences!!.scanCount, type)
        preferences!!.saveScanFormat(preferences!!.scanCount, format)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here. Other items, and the up item afterwards as well, go
        // on to the superclass.
        if (item.itemId == android.R.id.home) {
            navigationState =1
            if (mInterstitialAd != null) {
                mInterstitialAd!!.show(this@ScanResultActivity);
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Looks up each id once and returns the cached view after that. A null lookup result is stored
     * too, but because the check is for null, that id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Returns null until onCreate has assigned the logger.
     */
    fun getAnalytics(): AnalyticsLogger? {
        return analytics
    }

    /**
     * These views are assigned in onCreate after setContentView, and the click listeners
     * registered there read them.
     */
    private lateinit var shareLayout: LinearLayout
    private lateinit var copyLayout: LinearLayout
    private lateinit var searchLayout: LinearLayout
    private lateinit var saveLayout: LinearLayout
    private lateinit var scanDataText: TextView
    private lateinit var qrTypeIcon: ImageView
    private lateinit var typeText: TextView
    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var qrImage: ImageView

}
