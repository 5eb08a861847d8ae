package com.demo.aftercall.receiver

import android.content.Context
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import android.util.Patterns
import android.widget.RemoteViews

class CallNotificationListener : NotificationListenerService() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    @get:JvmName("getAppContext")
    lateinit var context: Context


    companion object {
        /**
         * Shared across the process and holds the last number found. It stays "Private Number"
         * until a match and is never reset afterwards.
         */
        var mobileNo: String = "Private Number"
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        extractPhoneNumber(sbn)
    }


    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }


    /**
     * Only the listed dialer and in-call packages are read. The first match wins: text extras in
     * fixed order, then RemoteViews actions.
     */
    fun extractPhoneNumber(notif : StatusBarNotification){
        val sourcePackage = notif.packageName
         try {
             val dialerApps = listOf(
                 "com.android.dialer",           // AOSP Dialer
                 "com.google.android.dialer",    // Google Phone
                 "com.samsung.android.dialer",   // Samsung Dialer
                 "com.samsung.android.incallui", // Samsung InCall UI
                 "com.vivo.phone",               // Vivo Dialer
                 "com.android.incallui",         // Generic InCall UI
                 "com.oppo.dialer",              // Oppo Dialer
                 "com.oppo.incallui",            // Oppo InCall UI
                 "com.oneplus.dialer",           // OnePlus Dialer
                 "com.oneplus.incallui",         // OnePlus InCall UI
                 "com.realme.dialer",            // Realme Dialer
                 "com.realme.incallui",          // Realme InCall UI
                 "com.android.contacts",         // Generic AOSP Contacts
                 "com.miui.voip",                // Xiaomi MIUI VoIP
                 "com.motorola.dialer",          // Motorola Dialer
                 "com.motorola.incallui",        // Motorola InCall UI
                 "com.sonyericsson.android.dialer", // Sony Dialer
                 "com.asus.contacts",            // ASUS Contacts
                 "com.asus.incallui",            // ASUS InCall UI
                 "com.lenovo.dialer",            // Lenovo Dialer
                 "com.lenovo.incallui",          // Lenovo InCall UI
                 "com.meizu.flyme.dialer",       // Meizu Dialer
                 "com.meizu.incallui",           // Meizu InCall UI
                 "com.zte.dialer",               // ZTE Dialer
                 "com.zte.incallui",             // ZTE InCall UI
                 "com.evenwell.dialer",          // Evenwell Dialer
                 "com.evenwell.incallui",        // Evenwell InCall UI
                 "com.lge.dialer",               // LG Dialer
                 "com.lge.incallui"              // LG InCall UI
             )
             if (sourcePackage in dialerApps){
                 val notification = notif.notification
                 val extras = notification.extras
                 // This order decides which field wins when several hold a number.
                 val keys = listOf("android.text", "android.title", "android.subText", "android.bigText")
                 for (key in keys) {
                     // Bundle.getString returns null for a missing key or a non-String value such
                     // as a styled CharSequence. Those keys are skipped and left to the
                     // RemoteViews fallback.
                     val value = extras.getString(key)
                     if (value.isNullOrEmpty()) continue
                     if (isValidMobile(value)) {
                         mobileNo = value
                         return // Number found, no need for further processing
                     }
                 }

                 // Fall back to reading text set through the notification's RemoteViews actions
                 val contentView = notification.contentView
                 if (contentView != null) {
                     try {
                         // mActions is a private RemoteViews field. If the reflection fails, the
                         // error is logged and the search ends without a number.
                         val field = RemoteViews::class.java.getDeclaredField("mActions")
                         field.isAccessible = true
                         val actions = field.get(contentView) as? List<*>

                         actions?.forEach { action ->
                             val value = try {
                                 action?.javaClass?.getDeclaredField("value")?.apply { isAccessible = true }?.get(action)
                             } catch (e: NoSuchFieldException) {
                                 null // an action with no text value, such as a click or an image
                             }
                             if (value is CharSequence && isValidMobile(value.toString())) {
                                 mobileNo = value.toString()
                                 return // Number found, no need for further processing
                             }
                         }
                     } catch (e: Exception) {
                         Log.e("NotificationListener", "Error extracting from RemoteViews", e)
                     }
                 }
             }
         }catch (e : Exception){
             // Outer failures are swallowed, so mobileNo keeps its previous value.
             e.message.toString()
         }
    }

    fun isValidMobile(mobile: String?): Boolean {
        // The whole text must read as a phone number, such as "(555) 123-4567"; a pure-text title
        // like "Mom" has no digits left and a timer like "Call 00:12" is not a number.
        val cleanedNumber = mobile?.replace("[^\\d+]".toRegex(), "") ?: ""
        return cleanedNumber.length > 0 && Patterns.PHONE.matcher(mobile!!.trim()).matches()
    }

}
