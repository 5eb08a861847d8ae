package com.demo.aftercall.jkanalytics.utils

import android.content.Context
import android.util.Log
import com.demo.aftercall.utils.CommonUtils
import com.google.gson.JsonObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Network access of the analytics SDK. The analytics server's address is the system property
 * "aftercall.analytics.url" (by default a server on this machine).
 */
class NetworkUtils(private val context: Context) {

    fun isInternetAvailable(): Boolean = CommonUtils.isNetworkAvailable(context)

    /** POSTs one event as JSON; true when the server accepted it (a 2xx answer). Blocking. */
    fun sendEventToServerForCDOEvent(body: JsonObject): Boolean {
        return try {
            val url = System.getProperty("aftercall.analytics.url", "http://localhost:8080/api/cdo_events")
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                connection.responseCode in 200..299
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Log.e("NetworkUtils", "Sending the event failed: $e")
            false
        }
    }
}
