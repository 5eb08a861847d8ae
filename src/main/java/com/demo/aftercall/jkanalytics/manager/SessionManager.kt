package com.demo.aftercall.jkanalytics.manager

import android.content.Context

/** Remembers when the analytics SDK last saw activity, in a preferences file of its own. */
class SessionManager(context: Context) {
    private val preferences = context.getSharedPreferences("jk_analytics_session", Context.MODE_PRIVATE)

    fun updateLastActivityTime() {
        preferences.edit().putLong("last_activity_time", System.currentTimeMillis()).apply()
    }
}
