/*
 * Logs Firebase Analytics events, with or without one string parameter.
 */
package com.dravelor.videorecorder.capture.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventUtils {

    fun setFirebaseEvent(context: Context?, key: String?, value: String?) {
        val bundle = Bundle()
        bundle.putString(key, value)
        // The key names both the event and its parameter; a null context or key throws
        // NullPointerException.
        FirebaseAnalytics.getInstance(context!!).logEvent(key!!, bundle)
    }

    fun setFirebaseEvent(context: Context?, event: String?) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        mFirebaseAnalytics.logEvent(event!!, null)
    }
}
