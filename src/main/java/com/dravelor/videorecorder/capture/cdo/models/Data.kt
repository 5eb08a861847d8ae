package com.dravelor.videorecorder.capture.cdo.models

/** The weather answer; responseState tells whether the server had one (false on any failure). */
data class Data(
    val responseState: Boolean? = null,
    val temperature: Double? = null,
    val description: String? = null,
    val icon: String? = null,
    val city: String? = null
)
