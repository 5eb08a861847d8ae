/*
 * A coordinate pair; getLocation never fills city, so it stays null.
 */
package com.dravelor.videorecorder.capture.cdo.models

data class Location(val latitude: Double, val longitude: Double, val city: String? = null)
