/*
 * Shorthands that show a view, or hide it so it takes no layout space.
 */
package com.dravelor.videorecorder.capture.extenstions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
