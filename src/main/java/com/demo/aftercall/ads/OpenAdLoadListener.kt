package com.demo.aftercall.ads

/** The result of AppOpenAdManager.init's app-open ad load. */
interface OpenAdLoadListener {
    fun onOpenAdLoaded()
    fun onOpenAdFailed()
}
