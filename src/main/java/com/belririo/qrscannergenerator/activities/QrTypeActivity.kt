/*
 * Shows a grid of QR content types and opens QrDataActivity with the chosen type's name as the
 * "type" extra. Before inflating the layout it applies the saved language and theme. For
 * non-subscribers with a network connection, it starts loading an interstitial through
 * QrTypeCallback and a native ad through QrTypeAdLoader, and shows two ad placeholders; in every
 * other case it hides them. Some tiles record a numeric code in selectedType and, for online
 * non-subscribers, show a loading dialog and load a fresh interstitial through LoadingAdCallback
 * instead of opening the data screen.
 */
package com.belririo.qrscannergenerator.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.AnalyticsLogger
import ads.LoadingAdCallback
import app.ads.QrTypeAdLoader
import app.ads.QrTypeCallback
import billing.PaymentSubscription
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.belririo.qrscannergenerator.R
import storage.AppPreferences
import java.util.Locale

class QrTypeActivity : AppCompatActivity() {

    private var textCard: CardView? = null
    private var clipboardCard: CardView? = null
    private var websiteCard: CardView? = null
    private var instagramCard: CardView? = null
    private var wifiCard: CardView? = null
    private var facebookCard: CardView? = null
    private var youTubeCard: CardView? = null
    private var whatsAppCard: CardView? = null
    private var contactsCard: CardView? = null
    private var telephoneCard: CardView? = null
    private var emailCard: CardView? = null
    private var smsCard: CardView? = null
    private var myCardTile: CardView? = null
    private var payPalCard: CardView? = null
    private var viberCard: CardView? = null
    private var twitterCard: CardView? = null
    private var barcodeCard: CardView? = null
    private var calendarCard: CardView? = null
    private var spotifyCard: CardView? = null
    private var soundCloudCard: CardView? = null
    private var locationCard: CardView? = null
    private var linkedInCard: CardView? = null
    private var snapChatCard: CardView? = null
    private var pinterestCard: CardView? = null
    private var accountCard: CardView? = null
    /**
     * Code set by each tile that goes through the ad path: Clipboard 1, Wifi 2, Facebook 3,
     * Twitter 4, Viber 5, LinkedIn 6, PayPal 7, Instagram 8, Telephone 9, SMS 10, Barcode 11. It
     * stays 0 until one of those tiles is tapped and is never reset here, so it always holds the
     * last such tap.
     */
    var selectedType = 0
    private lateinit var prefs: AppPreferences
    /**
     * Assigned by showLoadingAd to the dialog it has just shown; this class only assigns it and
     * never dismisses it.
     */
    var loadingDialog: AlertDialog? = null
    private lateinit var analytics: AnalyticsLogger
    /**
     * Read only by the Twitter tile: when non-null it is shown, otherwise Twitter opens the data
     * screen directly. Nothing in this class assigns it.
     */
    var interstitialAd: InterstitialAd? = null
    @JvmField var backPressAd: InterstitialAd? = null

    private lateinit var paymentSubscription: PaymentSubscription

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be created first, because the language and the dark-mode flag below are both read
        // from it.
        prefs = AppPreferences(this) // Initialize prefs with the current context

        // Set the locale based on the selected language
        val languageCode = prefs.language // Get the selected language code
        val resources = resources
        val configuration = resources.configuration
        // Updating the resource configuration before setContentView means the layout's strings are
        // loaded in the saved language.
        val locale = Locale(languageCode)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // Set the theme based on the dark mode preference
        if (prefs.isDarkTheme) {
            setTheme(R.style.Theme_QrScanGenCopyDark)
        } else {
            setTheme(R.style.Theme_QrScanGenCopyNewCode)
        }

        setContentView(R.layout.activity_qr_type)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // Click handlers read isSubscribed each time they run, so a subscription change while this
        // screen is open affects later taps but not the ad placeholders set up here.
        paymentSubscription = PaymentSubscription(this)
        if (!paymentSubscription.isSubscribed) {
            // Ads are requested only when the user is not subscribed and a connection is reported.
            if (isNetworkConnected()) {
                // Load interstitial ad if network is connected
                val unitId = getString(R.string.interstitial_full_screen)
                val adRequest = AdRequest.Builder().build()
                val callback = QrTypeCallback(this)
                // The load runs asynchronously and its result goes to QrTypeCallback, which is
                // built with this activity.
                InterstitialAd.load(this, unitId, adRequest, callback)

                // Native ad results are delivered to QrTypeAdLoader, which is also built with this
                // activity.
                val adLoader = AdLoader.Builder(this, getString(R.string.nativeAd))
                    .forNativeAd(QrTypeAdLoader(this))
                    .build()
                adLoader.loadAd(AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
                )

                // Both placeholders are made visible right away, before any ad has arrived.
                val adView = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                adView.visibility = View.VISIBLE

                val adView1 = findViewById<FrameLayout>(R.id.fl_adplaceholder1)
                adView1.visibility = View.VISIBLE

            } else {
                // Hide the ad placeholders if network is not connected
                val adView = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                adView.visibility = View.GONE

                val adView1 = findViewById<FrameLayout>(R.id.fl_adplaceholder1)
                adView1.visibility = View.GONE
            }
        } else {
            // Subscribers never see the placeholders.
            val adView = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            adView.visibility = View.GONE

            val adView1 = findViewById<FrameLayout>(R.id.fl_adplaceholder1)
            adView1.visibility = View.GONE
        }

        analytics = AnalyticsLogger(this, 14)
        // Logged once per onCreate, so it is logged again each time the activity is recreated.
        analytics.log("Qr Type Activity : screen shown")

        // Views are looked up once. The `!!` calls below throw if any of these ids is missing from
        // activity_qr_type.
        textCard = findViewById(R.id.btnText)
        clipboardCard = findViewById(R.id.btnClipboard)
        websiteCard = findViewById(R.id.btnWebsite)
        wifiCard = findViewById(R.id.btnWifi)
        facebookCard = findViewById(R.id.btnFacebook)
        youTubeCard = findViewById(R.id.btnYouTube)
        whatsAppCard = findViewById(R.id.btnWhatsApp)
        contactsCard = findViewById(R.id.btnContacts)
        telephoneCard = findViewById(R.id.btnTelephone)
        emailCard = findViewById(R.id.btnEmail)
        smsCard = findViewById(R.id.btnSms)
        myCardTile = findViewById(R.id.btnMyCard)
        payPalCard = findViewById(R.id.btnPayPal)
        instagramCard = findViewById(R.id.btnInstagram)
        viberCard = findViewById(R.id.btnViber)
        twitterCard = findViewById(R.id.btnTwitter)
        calendarCard = findViewById(R.id.btnCalendar)
        spotifyCard = findViewById(R.id.btnSpotify)
        soundCloudCard = findViewById(R.id.btnSoundCloud)
        locationCard = findViewById(R.id.btnLocation)
        barcodeCard = findViewById(R.id.btnBarcode)
        linkedInCard = findViewById(R.id.cardLinkedIn)
        snapChatCard = findViewById(R.id.cardSnapChat)
        pinterestCard = findViewById(R.id.cardPinterest)
        accountCard = findViewById(R.id.cardAccount)

        // Plain tiles open the data screen at once and never trigger an ad, whatever the
        // subscription or network state.
        textCard!!.setOnClickListener {
            openDataScreen("Text")
        }
        snapChatCard!!.setOnClickListener {
            openDataScreen("SnapChat")
        }
        accountCard!!.setOnClickListener {
            openDataScreen("Account")
        }
        pinterestCard!!.setOnClickListener {
            openDataScreen("Pinterest")
        }
        linkedInCard!!.setOnClickListener {
            // Gated tile pattern: the code is stored before the ad path starts, so whatever
            // handles the loaded ad can tell which tile was tapped. Subscribers and offline users
            // go straight to the data screen.
            selectedType = 6
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("LinkedIn")
                }
            } else {
                openDataScreen("LinkedIn")
            }
        }
        clipboardCard!!.setOnClickListener {
            selectedType = 1
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Clipboard")
                }
            } else {
                openDataScreen("Clipboard")
            }
        }
        websiteCard!!.setOnClickListener {
            openDataScreen("Website")
        }
        wifiCard!!.setOnClickListener {
            selectedType = 2
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Wifi")
                }
            } else {
                openDataScreen("Wifi")
            }
        }
        facebookCard!!.setOnClickListener {
            selectedType = 3
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Facebook")
                }
            } else {
                openDataScreen("Facebook")
            }
        }
        youTubeCard!!.setOnClickListener {
            openDataScreen("YouTube")
        }
        whatsAppCard!!.setOnClickListener {
            openDataScreen("WhatsApp")
        }
        contactsCard!!.setOnClickListener {
            openDataScreen("Contacts")
        }
        telephoneCard!!.setOnClickListener {
            selectedType = 9
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Telephone")
                }
            } else {
                openDataScreen("Telephone")
            }
        }
        emailCard!!.setOnClickListener {
            openDataScreen("Email")
        }
        smsCard!!.setOnClickListener {
            selectedType = 10
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("SMS")
                }
            } else {
                openDataScreen("SMS")
            }
        }
        myCardTile!!.setOnClickListener {
            openDataScreen("My Card")
        }
        payPalCard!!.setOnClickListener {
            selectedType = 7
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("PayPal")
                }
            } else {
                openDataScreen("PayPal")
            }
        }
        instagramCard!!.setOnClickListener {
            selectedType = 8
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Instagram")
                }
            } else {
                openDataScreen("Instagram")
            }
        }
        viberCard!!.setOnClickListener {
            selectedType = 5
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Viber")
                }
            } else {
                openDataScreen("Viber")
            }
        }
        twitterCard!!.setOnClickListener {
            // Unlike the other gated tiles, Twitter ignores subscription and network state. It
            // uses only an interstitial already held in interstitialAd and starts no new load.
            selectedType = 4
            if (interstitialAd != null) {
                interstitialAd!!.show(this@QrTypeActivity)
            } else {
                openDataScreen("Twitter")
            }
        }
        calendarCard!!.setOnClickListener {
            openDataScreen("Calendar")
        }
        spotifyCard!!.setOnClickListener {
            openDataScreen("Spotify")
        }
        soundCloudCard!!.setOnClickListener {
            openDataScreen("SoundCloud")
        }
        locationCard!!.setOnClickListener {
            openDataScreen("Location")
        }
        barcodeCard!!.setOnClickListener {
            // Barcode follows the same gated pattern, with code 11.
            selectedType = 11
            if (!paymentSubscription.isSubscribed) {
                if (isNetworkConnected()) {
                    showLoadingAd()
                } else {
                    openDataScreen("Barcode")
                }
            } else {
                openDataScreen("Barcode")
            }
        }
    }

    /**
     * If backPressAd is held, it is shown and the activity is not finished here. Only when no ad
     * is held does Back close the screen.
     */
    override fun onBackPressed() {
        when {
            backPressAd != null -> {
                backPressAd.let { ad -> ad?.show(this@QrTypeActivity) }
            }
            else -> finish()
        }
    }

    /**
     * The toolbar Up arrow finishes the activity, and the event is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Logs the tap and starts QrDataActivity with the given name under the "type" extra. This
     * activity stays on the back stack, so returning from the data screen lands here again.
     */
    fun openDataScreen(type: String) {
        analytics.log("Qr Type Activity : $type clicked")
        val intent = Intent(this@QrTypeActivity, QrDataActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Inflates the custom loading layout into a new dialog, shows it, and stores it in
     * loadingDialog. It then starts a fresh interstitial load whose result goes to
     * LoadingAdCallback. Each call creates a new dialog and a new load, so repeated taps stack
     * them.
     */
    private fun showLoadingAd() {

        val view = View.inflate(this, R.layout.custom_dialog_loading, null)

        val builder = AlertDialog.Builder(this)

        builder.setView(view)

        val dialog = builder.create()
        dialog.show()
        loadingDialog = dialog

        // The window background is cleared after show, so only the custom layout is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Load interstitial ad
        val unitId = getString(R.string.interstitial_full_screen)
        val adRequest = AdRequest.Builder().build()
        val callback = LoadingAdCallback(this)
        InterstitialAd.load(this, unitId, adRequest, callback)

    }

    /**
     * Exposes the subscription object created in onCreate; calling this before onCreate throws,
     * because the lateinit field is not yet set.
     */
    fun getPaymentSubscription(): PaymentSubscription {
        return paymentSubscription
    }

    /**
     * A connection counts only when an active network exists and reports itself connected. Any
     * exception, including a failed cast or a missing permission, makes this return false.
     */
    private fun isNetworkConnected(): Boolean {
        try {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            // Any failure is treated as no connection
        }
        return false
    }
}
