package com.demo.aftercall.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.demo.aftercall.PreferencesManager
import com.demo.aftercall.jkanalytics.EventSDK
import com.demo.aftercall.permissionAnalytics.PermissionSyncClass

/**
 * The 8-hourly "AppStatusCheck" work that AfterCall.init enqueues: it reports the permission
 * states (a full row the first time, then only changes), sends the analytics events still waiting,
 * and restarts the call watcher through StartServiceWorker.
 */
class AppStatusWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    companion object {
        /** Reports the three permission states from sourceName: a full row the first time, then only changes. */
        fun reportPermissions(context: Context, sourceName: String) {
            val preferencesManager = PreferencesManager(context)
            PermissionSyncClass(context).checkAllPermission(
                sourceName,
                arePhoneCallPermission = true,
                areOverlayPermission = true,
                areCallLogPermission = true,
                isUpdateTrigger = preferencesManager.isOnceInsertPermission()
            )
            preferencesManager.putOnceInsertPermission(true)
        }
    }

    override suspend fun doWork(): Result {
        reportPermissions(applicationContext, "app_status_check")
        EventSDK.eventManager.syncEvents()
        WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequestBuilder<StartServiceWorker>().build())
        return Result.success()
    }
}
