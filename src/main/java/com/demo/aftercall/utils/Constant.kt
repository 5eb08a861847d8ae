package com.demo.aftercall.utils

/**
 * Whether the host app's main screen is alive; the host sets mainActivityRunning while it is, so
 * the after-call screen brings it back instead of starting it anew.
 */
object Constant {
    @JvmField
    var mainActivityRunning = false

    @JvmStatic
    fun isMainActivityRunning(): Boolean = mainActivityRunning
}
