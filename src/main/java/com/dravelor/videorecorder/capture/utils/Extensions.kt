/*
 * Extension helpers for showing short toasts and setting the navigation bar color from a color
 * resource.
 */
package com.dravelor.videorecorder.capture.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat

/**
 * Process-wide, so each call cancels the last toast shown.
 */
private var toast: Toast? = null
fun Context.showToast(message: String) {
    // Cancel the previous toast, and create a new one
    toast?.cancel()
    toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast?.show()
}


fun Activity.navigationBarColor(color:Int){
    window.navigationBarColor = ContextCompat.getColor(this,color)
}
