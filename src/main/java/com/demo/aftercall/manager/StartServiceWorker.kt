package com.demo.aftercall.manager

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.demo.aftercall.services.PhoneCallService

/**
 * Starts PhoneCallService only when the app holds the dialer role or has overlay permission; with
 * neither, nothing starts. It always returns success, so a failed start is never retried.
 */
class StartServiceWorker (context: Context, workParams: WorkerParameters) : Worker(context, workParams){
    override fun doWork(): Result {
        try {
            if (isDefaultDialer(applicationContext)){
                val serviceIntent = Intent(applicationContext, PhoneCallService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(serviceIntent)
                } else {
                    applicationContext.startService(serviceIntent)
                }
            }
            else if (Settings.canDrawOverlays(applicationContext)){
                // From API 26 (O), a service started from the background must go through
                // startForegroundService, and that service must then call startForeground
                // promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(Intent(applicationContext, PhoneCallService::class.java))
                } else {
                    applicationContext.startService(Intent(applicationContext, PhoneCallService::class.java))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }

    /**
     * Any exception here yields false, so doWork falls through to the overlay check.
     */
    fun isDefaultDialer(context: Context): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               // On Q and above, the role must be both available and held.
               val roleManager = context.getSystemService(Context.ROLE_SERVICE)as RoleManager
                return  roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            } else {
                val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                // Below Q, this compares the system default dialer package with this app's own
                // package.
                return telecomManager.defaultDialerPackage == context.packageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


}
