package com.demo.aftercall.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TimePicker
import java.util.Calendar

/**
 * The reminder form's time picker. date is the picked moment in epoch milliseconds: once the user
 * turns the picker, the chosen hour and minute today, or tomorrow when that time has passed.
 */
class ReminderTimePicker(context: Context, attrs: AttributeSet?) : TimePicker(context, attrs) {
    private val calendar = Calendar.getInstance()
    private var settingDate = false
    private var onDateChange: ((Long) -> Unit)? = null

    var date: Long
        get() = calendar.timeInMillis
        set(value) {
            // The picker reports its own hour and minute changes; they are this value, not a pick.
            settingDate = true
            calendar.timeInMillis = value
            hour = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            settingDate = false
        }

    init {
        setOnTimeChangedListener { _, hourOfDay, minute ->
            if (!settingDate) {
                val now = Calendar.getInstance()
                calendar.timeInMillis = now.timeInMillis
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                if (calendar.before(now)) calendar.add(Calendar.DAY_OF_YEAR, 1)
                onDateChange?.invoke(calendar.timeInMillis)
            }
        }
    }

    fun setOnDateChangeListener(listener: (date: Long) -> Unit) {
        onDateChange = listener
    }
}
