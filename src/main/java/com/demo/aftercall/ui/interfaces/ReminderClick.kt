package com.demo.aftercall.ui.interfaces

import com.demo.aftercall.model.Reminder

/** ReminderAdapter's callback: the user deleted this reminder from the list. */
interface ReminderClick {
    fun onDelete(reminder: Reminder)
}
