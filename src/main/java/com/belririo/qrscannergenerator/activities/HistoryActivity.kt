/*
 * Shows a tabbed list of stored QR entries (Scan, Create, Saved) read from numbered preference
 * keys, plus ads for users without a subscription. onCreate applies the stored locale and theme,
 * decides from subscription state and connectivity whether to request an interstitial and a native
 * ad, wires the three tab headers, then fills the list through loadItems. Each tab click recolours
 * the headers and calls loadItems with its tab name, which refills the one shared items list the
 * adapter was built on and sorts it newest first. Back and the toolbar home button show the
 * interstitial when the field holds one, otherwise they finish. The footer banner is paused,
 * resumed and destroyed along with the activity.
 */
package com.belririo.qrscannergenerator.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AnalyticsLogger
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.HistoryAdLoader
import app.ads.HistoryLoadCallback

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.belririo.qrscannergenerator.R

import java.util.Collections
import java.util.Locale

import storage.AppPreferences
import storage.HistoryItem

import adapters.HistoryAdapter

import billing.PaymentSubscription

class HistoryActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var adapter: HistoryAdapter? = null
    /**
     * The adapter is built on this exact list object, and loadItems changes it in place; assigning
     * a new list after onCreate would leave the adapter showing the old one.
     */
    private var items: ArrayList<HistoryItem> = ArrayList()

    private var layoutScan: LinearLayout? = null
    private var layoutCreate: LinearLayout? = null
    var lineScan: View? = null
    var lineCreate: View? = null
    private var textViewScan: TextView? = null
    private var textViewCreate: TextView? = null
    private lateinit var paymentSubscription: PaymentSubscription
    /**
     * Start tab taken from the launching intent's "index" extra; only the value 1 (Create) changes
     * what is shown first, and any other value leaves Scan.
     */
    private var tabIndex: Int?=0
    private var adView:AdView?=null
    /**
     * This class never assigns it; a non-null value makes back and home show the ad instead of
     * finishing, and JvmField exposes it as a plain Java field.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    lateinit var prefs: AppPreferences

    lateinit var analytics: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The locale is applied before setTheme and setContentView, so the inflated layout
        // resolves its strings in the stored language.
        prefs = AppPreferences(this)
        var res: Resources = this.resources
        var dm: DisplayMetrics = res.getDisplayMetrics()
        var conf: Configuration = res.getConfiguration()
        conf.setLocale(Locale(prefs!!.getLanguage()))
        res.updateConfiguration(conf, dm)

        setTheme(if (prefs!!.isDarkTheme()) R.style.Theme_QrScanGenCopyDark else R.style.Theme_QrScanGenCopyNewCode)
        setContentView(R.layout.activity_history)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
            }

        var i:Intent = getIntent()
        var b:Bundle? = i.getExtras()

        if (b != null) {
            // Bundle.getInt returns 0 for an absent key, so extras without "index" keep the Scan
            // tab.
            tabIndex = b.getInt("index")
        }

        paymentSubscription = PaymentSubscription(this)

        // Looked up whether or not the user is subscribed, so the lifecycle overrides below act on
        // the banner in both cases.
        adView=findViewById(R.id.footerAdView)
        if(!paymentSubscription.isSubscribed()) {

            var connected = false
            // Any exception while reading network state is swallowed and leaves connected false,
            // which hides the ad placeholder exactly as an offline device would.
            try {
                var cm: ConnectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected) {
                    connected = true
                }
            } catch (e: Exception) {
            }

            if (connected) {

                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    getString(R.string.interstitial_full_screen),
                    adRequest,
                    HistoryLoadCallback(this)
                )

                // The native ad uses its own request builder, separate from the interstitial's,
                // and that builder registers a test device id.
                var builder = AdLoader.Builder(this, getString(R.string.nativeAd))

                builder.forNativeAd(
                    HistoryAdLoader(this)
                )

                var testBuilder = AdRequest.Builder()
                var deviceId:String = "B3EEABB8EE11C2BE770B684D95219ECB"
                testBuilder.addTestDevice(deviceId)

                var adLoader: AdLoader = builder.build()
                adLoader.loadAd(testBuilder.build())
                // The placeholder is made visible as soon as loading starts, before any ad has
                // arrived.
                findViewById<FrameLayout>(R.id.fl_adplaceholder).visibility = View.VISIBLE
            } else {

                findViewById<FrameLayout>(R.id.fl_adplaceholder).visibility = View.GONE
            }
        } else {

            findViewById<FrameLayout>(R.id.fl_adplaceholder).visibility = View.GONE
        }

        analytics = AnalyticsLogger(this, 14)
        analytics!!.log("History activity : screen shown")
        items = ArrayList()
        // Both the tab listeners and the first loadItems call below use adapter, so it must exist
        // before they run.
        adapter = HistoryAdapter(this, items)

        textViewScan = findViewById(R.id.tvScan)
        layoutScan = findViewById(R.id.layScan)
        textViewCreate = findViewById(R.id.tvCreate)
        lineScan = findViewById(R.id.lineScan)
        layoutCreate = findViewById(R.id.layCreate)
        lineCreate = findViewById(R.id.lineCreate)

        // Each tab listener colours its own label and underline pink, resets the other two to
        // white on dark grey in the dark theme or to text colour on white otherwise, and then
        // reloads the list for its tab.
        layoutScan!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                analytics!!.log("History activity : scan clicked")
                textViewScan!!.setTextColor(resources.getColor(R.color.pinkClr))
                lineScan!!.setBackgroundColor(resources.getColor(R.color.pinkClr))

                if(prefs!!.isDarkTheme())
                {
                    textViewCreate!!.setTextColor(resources.getColor(R.color.white))
                    lineCreate!!.setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))

                    findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.white))
                    findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))
                }else
                {
                    textViewCreate!!.setTextColor(resources.getColor(R.color.typeTextClr))
                    lineCreate!!.setBackgroundColor(resources.getColor(R.color.white))

                    findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.typeTextClr))
                    findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.white))
                }

                loadItems("Scan")
            }
        })

        layoutCreate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                analytics!!.log("History activity : create clicked")

                textViewCreate!!.setTextColor(resources.getColor(R.color.pinkClr))
                lineCreate!!.setBackgroundColor(resources.getColor(R.color.pinkClr))

                // In the dark theme these Saved colours are overwritten at once by the branch
                // below; in the light theme they are the values that remain.
                findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.typeTextClr))
                findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.white))

                if(prefs!!.isDarkTheme())
                {
                    textViewScan!!.setTextColor(resources.getColor(R.color.white))
                    lineScan!!.setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))

                    findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.white))
                    findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))
                }else
                {
                    textViewScan!!.setTextColor(resources.getColor(R.color.typeTextClr))
                    lineScan!!.setBackgroundColor(resources.getColor(R.color.white))

                    findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.typeTextClr))
                    findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.white))
                }

                loadItems("Create")
            }
        })

        findViewById<LinearLayout>(R.id.laySaved).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                analytics!!.log("History activity : Saved clicked")

                findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.pinkClr))
                findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.pinkClr))

                if(prefs!!.isDarkTheme())
                {
                    textViewCreate!!.setTextColor(resources.getColor(R.color.white))
                    lineCreate!!.setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))

                    textViewScan!!.setTextColor(resources.getColor(R.color.white))
                    lineScan!!.setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))

                }else
                {
                    textViewCreate!!.setTextColor(resources.getColor(R.color.typeTextClr))
                    lineCreate!!.setBackgroundColor(resources.getColor(R.color.white))

                    textViewScan!!.setTextColor(resources.getColor(R.color.typeTextClr))
                    lineScan!!.setBackgroundColor(resources.getColor(R.color.white))
                }

                loadItems("Saved")
            }
        })

        recyclerView = findViewById(R.id.recyclerData)
        recyclerView!!.setHasFixedSize(true)
        var layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager

        // Scan is always loaded first; when tabIndex is 1 the list is rebuilt for Create further
        // down, replacing this result.
        loadItems("Scan")

        // The adapter is attached after the first load and reads the list as it stands at that
        // moment.
        recyclerView!!.adapter = adapter

        if(tabIndex==1){
            textViewCreate!!.setTextColor(resources.getColor(R.color.pinkClr))
            lineCreate!!.setBackgroundColor(resources.getColor(R.color.pinkClr))

            findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.typeTextClr))
            findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.white))

            if(prefs!!.isDarkTheme())
            {
                textViewScan!!.setTextColor(resources.getColor(R.color.white))
                lineScan!!.setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))

                findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.white))
                findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.darkGreyThemeClr))
            }else
            {
                textViewScan!!.setTextColor(resources.getColor(R.color.typeTextClr))
                lineScan!!.setBackgroundColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tvSaved).setTextColor(resources.getColor(R.color.typeTextClr))
                findViewById<View>(R.id.lineSaved).setBackgroundColor(resources.getColor(R.color.white))
            }
            loadItems("Create")
        }
    }


    /**
     * Rebuilds items from the preference entries numbered 1 through getScanCount(), keeping an
     * entry when its "ScanType<i>" value contains type as a substring, then sorts the list newest
     * first and notifies the adapter. With a count of 3 it reads Scan1..Scan3, ScanType1..3,
     * QrType1..3 and time1..3; a count of 0 gives the empty range 1..0 and an empty list. An entry
     * with no stored ScanType reads as empty and never matches a non-empty tab name.
     */
    fun loadItems(type: String)
    {
        // The list is cleared first so that switching tabs replaces entries instead of appending
        // to them.
        items!!.clear()

        var scanCursor = prefs!!.getScanCount()
        for (i in 1..scanCursor) {

            Log.e("item",""+i)

            val data= prefs!!.getPreferences().getString("Scan" + i, "")
            val sType = prefs!!.getPreferences().getString("ScanType" + i, "")
            val qrType = prefs!!.getPreferences().getString("QrType" + i, "")!!
            val time = prefs!!.getPreferences().getLong("time" + i, 0)
            val id = prefs!!.getPreferences().getInt("ScanId" + i, -1)

            if (sType.contains(type)) items!!.add(HistoryItem(data, time, qrType))
        }
        // Sorting happens after all matching entries are collected, so the order stored in
        // preferences does not affect what is shown.
        Collections.sort(items, TimeComparator())
        adapter!!.notifyDataSetChanged()
    }

    // Newest entries first
    class TimeComparator : Comparator<HistoryItem> {
        /**
         * The arguments are swapped so that the larger time sorts first: lhs.time 200 and rhs.time
         * 100 give l1 100 < l2 200, which returns -1 and places lhs first. Equal times return 0,
         * and because Collections.sort is stable they keep the order in which they were read.
         */
        override fun compare(lhs: HistoryItem, rhs: HistoryItem): Int {
            val l1 = rhs.time
            val l2 = lhs.time
            return if (l1 < l2) -1 else if (l1 == l2) 0 else 1
        }
    }

    override fun onBackPressed() {
        // When an interstitial is held it is shown and the activity is not finished in this
        // branch.
        if (interstitialAd != null) {
            interstitialAd!!.show(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The banner is destroyed before the activity's own teardown; the safe call covers a
        // layout without a footer banner.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is handled the same way as back, but the call still falls through to super, and
        // super's result is returned.
        if (item.itemId == android.R.id.home) {
            if (interstitialAd != null) {
                interstitialAd!!.show(this)
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The banner is paused before super.onPause, the mirror of onResume, which resumes it only
        // after super.onResume.
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }
}
