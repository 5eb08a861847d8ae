package com.dravelor.videorecorder.capture.cdo

/** Told by TemplateAdapter when a template row is selected, so the host resets its input. */
interface SelectionListener {
    fun changeUI()
}
