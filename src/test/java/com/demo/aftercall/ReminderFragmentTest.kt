/*
 * Puts the reminder page, built by TabsPagerAdapter at index 2 for one number, into a bare
 * FragmentActivity and drives it through its binding. A reminder is saved, read back from
 * ReminderDatabase by number, matched to its scheduled alarm, fired into a notification, and
 * deleted from the list. The plain Application in the config replaces the app's own application
 * class for this test.
 */
package com.demo.aftercall

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.demo.aftercall.database.ReminderDatabase
import com.demo.aftercall.ui.adapter.TabsPagerAdapter
import com.demo.aftercall.ui.fragment.ReminderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** The reminder page saves the caller's reminder through Room with an exact alarm that notifies; deleting undoes both. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderFragmentTest {
    @Test
    fun reminderIsSavedAlarmedNotifiedAndDeleted() {
        // Without this permission, no exact alarm could be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val fragment = TabsPagerAdapter(activity, "5550100", "Ann Lee", "42").createFragment(2) as ReminderFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))

        binding.createReminder.performClick()
        binding.reminderTitle.setText("Call Ann back")
        // A time that has passed today is taken for tomorrow.
        val now = System.currentTimeMillis()
        // Thirty minutes ago: if now is 10:15, the picker gets 9:45 and the reminder lands at 9:45
        // tomorrow. If now is 00:10, the picker gets 23:40, which is later today. Either way the
        // time falls within the next 24 hours.
        val earlier = Calendar.getInstance().apply { add(Calendar.MINUTE, -30) }
        binding.timePicker.hour = earlier[Calendar.HOUR_OF_DAY]
        binding.timePicker.minute = earlier[Calendar.MINUTE]
        binding.saveReminder.performClick()

        val saved = ReminderDatabase.getInstance(activity).reminderDao().getReminderList("5550100")
            .single { it.title == "Call Ann back" }
        assertTrue(saved.time > now && saved.time < now + 24 * 3600_000L)
        // The first colour of the reminder colour array is the default colour.
        assertEquals(activity.resources.obtainTypedArray(R.array.reminder_colors).getColor(0, 0), saved.color)
        val alarm = alarms.scheduledAlarms.single()
        // The alarm fires on the whole minute: a saved time of 123456789 ms gives 123456789 /
        // 60000 = 2057, and 2057 × 60000 = 123420000.
        assertEquals(saved.time / 60_000 * 60_000, alarm.triggerAtTime)

        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        // The notification id is the reminder's row id.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(saved.id)
        assertEquals("Call Ann back", shadowOf(notification).contentTitle)

        // Lets the list show the saved row before its delete button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        binding.reminderListView.getChildAt(0).findViewById<android.view.View>(R.id.reminderItemDelete)!!.performClick()
        assertTrue(ReminderDatabase.getInstance(activity).reminderDao().getReminderList("5550100").none { it.id == saved.id })
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // After deleting the only reminder, the list shows its empty view.
        assertTrue(binding.emptyView.isShown)
    }
}
