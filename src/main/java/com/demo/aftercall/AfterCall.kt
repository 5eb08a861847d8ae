/*
 * Sets up the library's shared state: init stores a PreferencesManager in a global field, makes
 * sure WorkManager exists, starts EventSDK and enqueues a periodic AppStatusWorker job.
 * setThemeColor saves a color through that same PreferencesManager, so init must run first,
 * because setThemeColor dereferences preferencesManager with !!.
 */
package com.demo.aftercall

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.demo.aftercall.custom.AfterCallCustomView
import com.demo.aftercall.jkanalytics.EventSDK
import com.demo.aftercall.manager.AppStatusWorker
import java.util.concurrent.TimeUnit

object AfterCall {
    var preferencesManager: PreferencesManager? = null
    private var themeColor: Int? = null
    var afterCallCustomView: AfterCallCustomView? = null
    /**
     * Initialization method for the SDK.
     */
    fun init(context: Context) {
        preferencesManager = PreferencesManager(context)
        // Initialize WorkManager
        val config: Configuration = Configuration.Builder()
            .build()
        try {
            // The no-argument getInstance throws IllegalStateException while WorkManager is not
            // yet initialized, and only in that case is it initialized here with a default
            // Configuration.
            WorkManager.getInstance()
        } catch (ignored: IllegalStateException) {
            WorkManager.initialize(context, config)
        }
        EventSDK.initialize(context)
        // Initialize WorkManager and schedule the periodic task
        val workRequest = PeriodicWorkRequestBuilder<AppStatusWorker>(
            8, TimeUnit.HOURS // Set repeat interval
        ).build()

        // KEEP under the unique name means a repeated init call leaves an already queued
        // "AppStatusCheck" job as it is, so its 8-hour schedule is not restarted.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "AppStatusCheck",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
    }

    fun setThemeColor(context: Context, color: Int) {
        // A color of 0 falls back to the library's default theme color
        themeColor = if (color != 0)
            color
        else
            context.getColor(R.color.purple_500)
        preferencesManager!!.setThemeColor(themeColor!!)
    }
}
