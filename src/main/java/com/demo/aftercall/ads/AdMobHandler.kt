/*
 * Loads and places Google Mobile Ads banner views. A lazily created shared instance keeps the last
 * banner built by loadBannerAd in bannerAdView, together with its context, so showBannerAd and the
 * adSize getter only work after loadBannerAd has run. showBannerAd can then move that one banner
 * into another container. loadAndShowCDORectangleBannerAdOnTime works on its own: it builds a
 * fresh banner on each call and reports results through AdCallback while showing or hiding the
 * container.
 */
package com.demo.aftercall.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdMobHandler {
    companion object {
        var sInstance: AdMobHandler? = null

        /**
         * Both flags are reset to false on each loadBannerAd call, before the listener for the new
         * banner is attached.
         */
        var onAdLoaded: Boolean = false
        var onAdLoadFailed: Boolean = false

        fun getInstance(): AdMobHandler {
            if (sInstance == null) {
                // The lock makes the second null check and the creation run one thread at a time,
                // so two threads that both pass the first check still create a single instance.
                synchronized(AdMobHandler::class.java) {
                    if (sInstance == null) {
                        sInstance = AdMobHandler()
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface AdCallback {
        fun onAdRequest() {
        }

        fun onAdLoaded(adView: AdView) {
        }

        fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }

        fun onAdImpression() {
        }
    }

    var context: Context? = null
    var bannerAdView: AdView? = null
    fun loadBannerAd(
        context: Context,
        adUnitId: String,
        container: FrameLayout?,
        adMobListener: AdMobListener,
        eventName: String,
        eventId: String
    ) {
        this.context = context

        val adView = AdView(context)
        adView.setAdUnitId(adUnitId)
        // FULL_WIDTH requests an adaptive banner as wide as the screen, with the height picked by
        // the SDK for a portrait layout.
        val adSize = AdSize.getPortraitInlineAdaptiveBannerAdSize(context, AdSize.FULL_WIDTH)
        adView.setAdSize(adSize)
        if (container != null) {
            container.removeAllViews()
            container.addView(adView)
        }
        adView.loadAd(AdRequest.Builder().build())
        onAdLoaded = false
        onAdLoadFailed = false

        Log.e("PhoneStateReceiver", eventName)
        // bannerAdView must be assigned before setBannerAdListener runs, because that method reads
        // the field.
        bannerAdView = adView
        setBannerAdListener(context, adMobListener)
    }

    fun setBannerAdListener(context: Context, adMobListener: AdMobListener) {
        if (bannerAdView != null) {
            bannerAdView!!.adListener =
                BannerAdListener(adMobListener, this)
        }
    }

    /**
     * Reads the context stored by loadBannerAd, so it throws NullPointerException if read before
     * that. Example: a 1080 px wide screen at density 2.75 gives 392 dp, and the banner is capped
     * at 300 dp high.
     */
    val adSize: AdSize
        get() {
            val displayMetrics = context!!.resources.displayMetrics
            val adWidthPixels = displayMetrics.widthPixels.toFloat()
            val adWidth = (adWidthPixels / displayMetrics.density).toInt()
            return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 300)
        }

    fun showBannerAd(
        context: Context,
        container: FrameLayout?,
        eventName: String,
        eventId: String,
        shouldShowAdmobBanner: Boolean = true
    ) {
        if (bannerAdView == null) return

        Log.e(
            "PhoneStateReceiver",
            "SHOW_BANNER_AD >>> 1 >>> EVENT_NAME >>> $eventName >>> $shouldShowAdmobBanner"
        )

        val parent =
            if (bannerAdView != null) bannerAdView!!.parent else null
        // Android lets a view have only one parent, and addView throws IllegalStateException for a
        // view that already has one, so the banner is first detached from wherever it was shown
        // before.
        if (parent != null && parent is ViewGroup) {
            parent.removeView(bannerAdView)
        }
        if (container != null) {
            container.removeAllViews()
        }
        if (bannerAdView != null) {
            container?.addView(bannerAdView)
        }
    }

    fun loadAndShowCDORectangleBannerAdOnTime(
        activity: Activity,
        adUnitId: String,
        adContainerView: FrameLayout,
        adCallback: AdCallback?
    ) {
        try {
            val adView = AdView(activity)
            adView.adUnitId = adUnitId
            adContainerView.removeAllViews()
            adContainerView.addView(adView)
            adView.setAdSize(
                AdSize.getPortraitInlineAdaptiveBannerAdSize(
                    activity,
                    AdSize.FULL_WIDTH
                )
            )
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // On failure the whole container is hidden so no empty space stays on screen;
                    // onAdLoaded makes it visible again, since an earlier failure may have hidden
                    // it.
                    adContainerView.visibility = View.GONE
                    adCallback?.onAdFailedToLoad(loadAdError)
                }

                override fun onAdLoaded() {
                    adContainerView.visibility = View.VISIBLE
                    adCallback?.onAdLoaded(adView)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adCallback?.onAdImpression()
                }
            }
            adView.loadAd(AdRequest.Builder().build())
            // onAdRequest reports that the request was sent, not that an ad arrived; the result
            // comes later through the listener.
            adCallback?.onAdRequest()
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
