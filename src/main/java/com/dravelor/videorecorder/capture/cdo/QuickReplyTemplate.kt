package com.dravelor.videorecorder.capture.cdo

/** A saved quick-reply SMS text; stored as JSON by SharedPreferenceUtils. */
data class QuickReplyTemplate(val id: Int, val message: String)
