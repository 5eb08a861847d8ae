/*
 * Wraps one private SharedPreferences file, "custom_preferences", in typed getters and setters,
 * one key per setting. The settings cover the theme color, call-log sync flags and date, call
 * state flags, permission strings, the default dialer flag, subscription state and offer prices.
 * Each setter writes through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a read right after a write already sees the new value. Each getter returns
 * a fixed default while its key has never been written.
 */
package com.demo.aftercall

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context) {
    @Volatile
    lateinit var mPreferences: SharedPreferences

    init {
        // If getSharedPreferences throws, the exception is only printed and mPreferences stays
        // unset, so the first later call to any accessor throws
        // UninitializedPropertyAccessException.
        try {
            mPreferences = context.getSharedPreferences(
                "custom_preferences", Context.MODE_PRIVATE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With no stored value the color falls back to the purple_500 resource, the same color
     * AfterCall.setThemeColor stores for an input of 0, so reading and writing agree on the
     * default.
     */
    fun getThemeColor(context: Context): Int {
        return mPreferences.getInt("themeColor", context.getColor(R.color.purple_500))
    }

    fun setThemeColor(color: Int) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putInt("themeColor", color)
        prefsEditor.apply()
    }

    fun isSyncCallLogFirstTime(): Boolean {
        return mPreferences.getBoolean("syncCallLogFirstTime", false)
    }

    fun putSyncCallLogFirstTime(syncCallLogFirstTime: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("syncCallLogFirstTime", syncCallLogFirstTime)
        prefsEditor.apply()
    }

    fun isSyncCallLog(): Boolean {
        return mPreferences.getBoolean("syncCallLog", false)
    }

    fun putSyncCallLog(isSyncCallLog: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("syncCallLog", isSyncCallLog)
        prefsEditor.apply()
    }

    /**
     * Returns "0" until putSyncCallLogDate stores a date; because the default is non-null and the
     * setter only takes non-null strings, the nullable return type never yields null through this
     * class.
     */
    fun getSyncCallLogDate(): String? {
        return mPreferences.getString("syncCallLog_Date", "0")
    }

    fun putSyncCallLogDate(date: String) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putString("syncCallLog_Date", date)
        prefsEditor.apply()
    }

    /**
     * isRinging, isIncoming, isOutgoing and isMissedCall are separate keys written one at a time,
     * so nothing here keeps them mutually exclusive, and each reads false until it is set.
     */
    fun isRinging(): Boolean {
        return mPreferences.getBoolean("isRinging", false)
    }

    fun putRinging(isRinging: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isRinging", isRinging)
        prefsEditor.apply()
    }

    fun isIncoming(): Boolean {
        return mPreferences.getBoolean("isIncoming", false)
    }

    fun putIncoming(isIncoming: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isIncoming", isIncoming)
        prefsEditor.apply()
    }

    fun isOutgoing(): Boolean {
        return mPreferences.getBoolean("isOutgoing", false)
    }

    fun putOutgoing(isOutgoing: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isOutgoing", isOutgoing)
        prefsEditor.apply()
    }

    fun isMissedCall(): Boolean {
        return mPreferences.getBoolean("isMissedCall", false)
    }

    fun putMissedCall(isMissedCall: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isMissedCall", isMissedCall)
        prefsEditor.apply()
    }

    fun getOutlogicAccommodation(context: Context): Int {
        return mPreferences.getInt("outlogic_accommodation", 0)
    }

    fun putOutlogicAccommodation(outlogicAccommodation: Int) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putInt("outlogic_accommodation", outlogicAccommodation)
        prefsEditor.apply()
    }

    fun isOnceInsertPermission(): Boolean {
        return mPreferences.getBoolean("isOnceInsertPermission", false)
    }

    fun putOnceInsertPermission(isOnceInsertPermission: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isOnceInsertPermission", isOnceInsertPermission)
        prefsEditor.apply()
    }

    /**
     * The permission states are kept as strings rather than booleans; the !! holds because
     * getString returns the non-null default for a missing key and putPhoneCallPermission accepts
     * only non-null strings.
     */
    val isPhoneCallPermission: String get() {
        return mPreferences.getString("isPhoneCallPermission", "")!!
    }

    fun putPhoneCallPermission(isPhoneCallPermission: String) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putString("isPhoneCallPermission", isPhoneCallPermission)
        prefsEditor.apply()
    }

    val isOverlayPermission: String get() {
        return mPreferences.getString("isOverlayPermission", "")!!
    }

    fun putOverlayPermission(isOverlayPermission: String) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putString("isOverlayPermission", isOverlayPermission)
        prefsEditor.apply()
    }

    val isCallLogPermission: String get() {
        return mPreferences.getString("isCallLogPermission", "")!!
    }

    fun putCallLogPermission(isCallLogPermission: String) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putString("isCallLogPermission", isCallLogPermission)
        prefsEditor.apply()
    }

    fun isDefaultDialer(): Boolean {
        return mPreferences.getBoolean("isDefaultDialer", false)
    }

    fun putDefaultDialer(isDefaultDialer: Boolean) {
        val prefsEditor: SharedPreferences.Editor = mPreferences.edit()
        prefsEditor.putBoolean("isDefaultDialer", isDefaultDialer)
        prefsEditor.apply()
    }

    fun isSubscribed(): Boolean {
        return mPreferences.getBoolean("pref_is_subscribed", false)
    }

    /**
     * Uses the same "pref_is_subscribed" key that isSubscribed reads; chaining the editor calls
     * works the same as the separate editor variable used in the setters above.
     */
    fun setSubscribed(isSubscribed: Boolean) {
        mPreferences.edit()
            .putBoolean("pref_is_subscribed", isSubscribed)
            .apply()
    }

    /**
     * Until setMonthlyOfferPrice stores a price, this returns the fixed display string "$0.99";
     * the yearly getter and setter work the same way with "$27.99".
     */
    fun getMonthlyOfferPrice(): String {
        return mPreferences.getString("pref_monthly_price", "$0.99")!!
    }

    fun setMonthlyOfferPrice(monthlyPrice: String) {
        mPreferences.edit()
            .putString("pref_monthly_price", monthlyPrice)
            .apply()
    }

    fun getYearlyOfferPrice(): String {
        return mPreferences.getString("pref_yearly_price", "$27.99")!!
    }

    fun setYearlyOfferPrice(yearlyPrice: String) {
        mPreferences.edit()
            .putString("pref_yearly_price", yearlyPrice)
            .apply()
    }
}
