package com.demo.aftercall.ads

/** Called once the app-open ad is gone (closed, or not shown at all). */
interface ShowOpenAdCompleteListener {
    fun onShowComplete()
}
