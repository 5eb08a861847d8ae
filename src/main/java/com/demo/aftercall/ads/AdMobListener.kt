package com.demo.aftercall.ads

import com.google.android.gms.ads.LoadAdError

/** What AdMobHandler reports about a banner: its load result and what the user does with it. */
interface AdMobListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: LoadAdError)
    fun onAdOpened()
    fun onAdClosed()
    fun onAdImpression()
    fun onAdClicked()
}
