/*
 * Persists app state in one private SharedPreferences file behind a process-wide singleton.
 * Weather data and the quick-reply template list are stored as Gson JSON strings under fixed keys,
 * and boolean flags under any caller-given key are stored directly. Writes use apply, so they are
 * queued and return before reaching disk.
 */
package com.dravelor.videorecorder.capture.cdo

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravelor.videorecorder.capture.cdo.models.Data

class SharedPreferenceUtils private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: SharedPreferenceUtils? = null
        private const val PREFERENCE_NAME = "app_preferences"
        private const val WEATHER_DATA_KEY = "WEATHER"
        private const val TEMPLATE_LIST_KEY = "TEMPLATE_LIST_KEY"

        // Double-checked locking: the unlocked read returns an existing instance quickly, and the
        // second null check inside the lock stops two threads that both saw null from building two
        // instances; @Volatile makes the published reference visible to other threads.
        fun getInstance(context: Context): SharedPreferenceUtils {
            return instance ?: synchronized(this) {
                instance ?: SharedPreferenceUtils(context).also { instance = it }
            }
        }
    }

    fun setWeatherData(weatherData: Data?) {
        val gson = Gson()
        // Gson turns a null argument into the JSON text "null", so saving null stores that text,
        // which getWeatherData reads back as null, rather than removing the key.
        val json = gson.toJson(weatherData)
        preferences.edit().putString(WEATHER_DATA_KEY, json).apply()
    }

    fun getWeatherData(): Data? {
        val gson = Gson()
        val jsonText = preferences.getString(WEATHER_DATA_KEY, null)
        return if (jsonText != null) gson.fromJson(jsonText, Data::class.java) else null
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun saveTemplates(templateList: MutableList<QuickReplyTemplate>) {
        val json = Gson().toJson(templateList)
        preferences.edit().putString(TEMPLATE_LIST_KEY, json).apply()
    }

    fun getTemplates(): MutableList<QuickReplyTemplate> {
        val json = preferences.getString(TEMPLATE_LIST_KEY, null)
        return if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type that a plain class
            // literal loses, so Gson builds QuickReplyTemplate objects for the list.
            val type = object : TypeToken<MutableList<QuickReplyTemplate>>() {}.type
            Gson().fromJson(json, type)
        } else {
            // A key that was never saved yields a fresh empty list that callers may add to.
            mutableListOf()
        }
    }
}
