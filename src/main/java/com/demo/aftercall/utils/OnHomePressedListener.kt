package com.demo.aftercall.utils

/** HomeWatcher's callbacks: the Home key, and its long press (the recent-apps list). */
interface OnHomePressedListener {
    fun onHomePressed()
    fun onHomeLongPressed()
}
