/*
 * Foreground service that owns one PhoneStateReceiver: onCreate shows a minimal ongoing
 * notification and registers the receiver for phone-state broadcasts, and onDestroy unregisters
 * it.
 */
package com.demo.aftercall.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.demo.aftercall.R
import com.demo.aftercall.receiver.PhoneStateReceiver

/**
 * The call watcher that StartServiceWorker starts: it listens for phone-state changes for as long
 * as it runs, and keeps the app in the foreground (with its notification) so that the call's
 * start is still known when the call ends.
 */
class PhoneCallService : Service() {
    /**
     * Created with the service; this same instance must be passed to unregisterReceiver.
     */
    private val phoneStateReceiver = PhoneStateReceiver()

    override fun onCreate() {
        super.onCreate()
        startForeground()
        registerReceiver(phoneStateReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, which runs onCreate
     * again and re-registers the receiver; the intent may then be null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        unregisterReceiver(phoneStateReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun startForeground() {
        // Channels exist from Android 8; on earlier versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.aftercall_call_watch), NotificationManager.IMPORTANCE_MIN)
            )
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_call)
            .setContentTitle(getString(R.string.aftercall_call_watch))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .build()
        // From Android 10 the phone-call foreground type is passed; older versions take no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "aftercall_call_watch"
        /**
         * Fixed id, so each start replaces the same notification instead of adding one.
         */
        private const val NOTIFICATION_ID = 2025
    }
}
