package com.demo.aftercall.ads

import android.app.Activity
import android.app.Application
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** Loads one app-open ad and shows it once, for the screen that asked for it. */
class AppOpenAdManager private constructor() {
    private var appOpenAd: AppOpenAd? = null
    private var isShowingAd = false

    companion object {
        private const val TAG = "AppOpenAdManager"

        @Volatile
        private var sInstance: AppOpenAdManager? = null

        fun getInstance(): AppOpenAdManager =
            sInstance ?: synchronized(this) { sInstance ?: AppOpenAdManager().also { sInstance = it } }
    }

    fun init(application: Application, adUnitId: String, listener: OpenAdLoadListener) {
        AppOpenAd.load(application, adUnitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    listener.onOpenAdLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(TAG, "App-open ad failed to load: $loadAdError")
                    appOpenAd = null
                    listener.onOpenAdFailed()
                }
            })
    }

    /**
     * Shows the loaded ad over activity when that is a screen of the class that asked (cls);
     * otherwise, or with no ad, the listener hears at once that there is nothing to wait for.
     */
    fun showAdIfAvailable(activity: Activity, cls: Class<*>, listener: ShowOpenAdCompleteListener) {
        // An ad on screen already reports to the listener it was shown with.
        if (isShowingAd) return
        val ad = appOpenAd
        if (ad == null || !cls.isInstance(activity)) {
            listener.onShowComplete()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                appOpenAd = null
                listener.onShowComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "App-open ad failed to show: $adError")
                isShowingAd = false
                appOpenAd = null
                listener.onShowComplete()
            }
        }
        isShowingAd = true
        ad.show(activity)
    }

    /** Drops the ad, shown or not. */
    fun nullAds() {
        appOpenAd = null
    }
}
