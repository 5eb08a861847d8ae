package com.demo.aftercall.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * The listener on AdMobHandler's banner: it records the load result in AdMobHandler's flags and
 * passes every callback on. A failed banner is dropped after its listener has heard of it, with
 * both flags set, so the next after-call screen asks for an on-time banner instead.
 */
class BannerAdListener(
    private val adMobListener: AdMobListener,
    private val adMobHandler: AdMobHandler
) : AdListener() {
    override fun onAdLoaded() {
        AdMobHandler.onAdLoaded = true
        adMobListener.onAdLoaded()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adMobListener.onAdFailedToLoad(loadAdError)
        AdMobHandler.onAdLoaded = true
        AdMobHandler.onAdLoadFailed = true
        adMobHandler.bannerAdView = null
    }

    override fun onAdOpened() = adMobListener.onAdOpened()

    override fun onAdClosed() = adMobListener.onAdClosed()

    override fun onAdImpression() = adMobListener.onAdImpression()

    override fun onAdClicked() = adMobListener.onAdClicked()
}
