/*
 * View extensions that switch visibility or run short property animations to show or hide a view.
 * The fade and slide pairs return early when the view is already in the target state, and the
 * hiding animations set GONE only in their end action, so the view stays laid out until the
 * animation ends.
 */
package com.dravelor.videorecorder.capture.cdo

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

fun View.beInvisible() {
    visibility = View.INVISIBLE
}
/**
 * Delegating with the flag inverted means hidden here is always GONE, never INVISIBLE.
 */
fun View.beGoneIf(beGone: Boolean) = beVisibleIf(!beGone)
fun View.beVisibleElseInvisible(beVisible: Boolean) = if (beVisible) beVisible() else beInvisible()
fun View.beVisibleIf(beVisible: Boolean) = if (beVisible) beVisible() else beGone()

/**
 * Visibility turns on at the start; alpha and scale animate from their current values, so after
 * collapseFab the view grows from zero.
 */
fun View.expandFab() {
    this.animate()
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(200)
        .withStartAction { beVisible() }
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}

fun View.collapseFab() {
    this.animate()
        .alpha(0f)
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(200)
        .withEndAction { beGone() }
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()

}

fun View.fadeIn(duration: Long = 200) {
    // The check looks only at visibility, so a view still VISIBLE during fadeOut is left to that
    // animation, which ends with it GONE.
    if (visibility == View.VISIBLE) return
    this.alpha = 0f
    this.scaleX = 0.8f
    this.scaleY = 0.8f
    beVisible()
    this.animate()
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(duration)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}

fun View.fadeOut(duration: Long = 200) {
    if (visibility == View.GONE) return
    this.animate()
        .alpha(0f)
        .scaleX(0.8f)
        .scaleY(0.8f)
        .setDuration(duration)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .withEndAction { beGone() }
        .start()
}


fun View.slideIn() {
    if (visibility == View.VISIBLE) return
    // Starting one width to the right and fully transparent; a view that has never been laid out
    // has width 0 and only fades in.
    translationX = width.toFloat()
    alpha = 0f
    visibility = View.VISIBLE
    this.animate()
        .translationX(0f)
        .alpha(1f)
        .setDuration(300)
        .start()
}

fun View.slideOut() {
    // Only GONE returns early, so an INVISIBLE view still runs the slide-out and ends GONE.
    if (visibility == View.GONE) return
    this.animate()
        .translationX(width.toFloat())
        .alpha(0f)
        .setDuration(300)
        .withEndAction { visibility = View.GONE }
        .start()
}
