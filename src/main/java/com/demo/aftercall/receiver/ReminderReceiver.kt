/*
 * Posts a reminder notification when the alarm fires: after the Android 13 permission check it
 * ensures the channel exists, builds a tap action that opens the app's launch activity, and posts
 * under the reminder's id.
 */
package com.demo.aftercall.receiver

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.demo.aftercall.R

/**
 * ReminderFragment's alarm: at the reminder's time it shows the reminder's title as a notification
 * that opens the app. Without the notification permission (Android 13 and later) nothing shows.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        // A missing id falls back to 0. As the PendingIntent request code it keeps each reminder's
        // tap action apart, and FLAG_UPDATE_CURRENT refreshes an existing one.
        val reminderId = intent.getIntExtra("extra_reminder_id", 0)
        val manager = context.getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the channel on every alarm is allowed: creating one that already exists
            // keeps its user settings.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.aftercall_reminders), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Without a launch intent openApp is null and tapping the notification opens nothing.
        val openApp = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, reminderId, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(intent.getStringExtra("extra_reminder_name"))
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The reminder id keeps one notification per reminder.
        manager.notify(reminderId, notification)
    }

    companion object {
        const val CHANNEL_ID = "aftercall_reminders"
    }
}
