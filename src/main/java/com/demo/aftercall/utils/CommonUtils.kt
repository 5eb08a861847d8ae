/*
 * Stateless helpers for checking strings and connectivity, formatting clock times, durations and
 * dates, starting system activities for dialing, SMS, contacts, email, calendar and web search,
 * and drawing round contact avatars. The methods share no state and can be called in any order.
 * createInitialsBitmap is the only method that calls another here: it uses drawableToBitmap for
 * its fallback icon. The activity launchers catch their exceptions and log them or show a toast
 * instead of throwing, so callers get no signal when a launch fails.
 */
package com.demo.aftercall.utils

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.ContactsContract
import android.text.format.DateUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.demo.aftercall.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonUtils {

    fun isEmptyVal(value: String?): Boolean {
        // Trimming drops every char up to and including space, so null, "", "   " and " null " all
        // count as empty.
        return value == null || value == "" || value.trim { it <= ' ' } == "null" ||
                value.trim { it <= ' ' }.isEmpty()
    }

    /**
     * A null context makes the cast throw inside the try, so the result is false. Otherwise it
     * returns true only when the active network reports Wi-Fi, cellular or ethernet transport. Any
     * other transport gives false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        return try {
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun convertDateFormat(date: Date?): String {
        var result: String? = null
        try {
            // The English locale keeps the marker "AM"/"PM" whatever the device language, e.g.
            // 14:05 becomes "02:05 PM". A null date makes format throw, and the catch leaves
            // result null so "00:00" is returned.
            val sdf = SimpleDateFormat("hh:mm a", Locale("en"))
            result = sdf.format(date)
        } catch (ignored: Exception) {
        }
        return result ?: "00:00"
    }

    fun getTimeDiff(startTime: Long?, endTime: Long?): String {
        if (startTime == null || endTime == null) {
            return "00:00"
        }
        // Worked example: 3,725,000 ms gives totalSecs 3725, seconds 5, minutes 2 and hours 1, so
        // the result is "01:02:05".
        val timeDiff = endTime - startTime
        val totalSecs = timeDiff / 1000

        val seconds = totalSecs % 60
        val minutes = (totalSecs / 60) % 60
        // Hours come straight from milliseconds, which equals totalSecs / 3600 under integer
        // division. The % 24 wraps long spans, so 25 hours shows as "01".
        val hours = timeDiff / (1000 * 60 * 60) % 24

        // Durations under an hour drop the hours field, so 65 s gives "01:05".
        return if (hours > 0) {
            addExtraZero(hours) + ":" +
                    addExtraZero(minutes) + ":" + addExtraZero(seconds)
        } else {
            addExtraZero(minutes) + ":" + addExtraZero(seconds)
        }
    }

    fun addExtraZero(k: Long): String {
        // Pads single-digit values to two characters, e.g. 7 becomes "07".
        return if (k >= 10) {
            k.toString()
        } else {
            "0$k"
        }
    }

    fun getPrettyDate(context: Context, timeMillis: Long): String {
        val today = Calendar.getInstance()
        val date = Calendar.getInstance()
        date.timeInMillis = timeMillis
        return when {
            // Both Calendars use the default time zone, so "Today" and "Tomorrow" follow the
            // device's local day.
            date[Calendar.YEAR] == today[Calendar.YEAR] && date[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR] -> "Today"
            // "Tomorrow" is matched only within the same calendar year, so Dec 31 to Jan 1 falls
            // through to the formatted date.
            date[Calendar.YEAR] == today[Calendar.YEAR] && date[Calendar.DAY_OF_YEAR] - 1 == today[Calendar.DAY_OF_YEAR] -> "Tomorrow"
            else -> DateUtils.formatDateTime(
                context,
                timeMillis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
        }
    }

    /**
     * dialer pad
     */
    fun openDialerPad(context: Context, num: String) {
        try {
            // ACTION_DIAL only pre-fills the dialer, and the user must still press call.
            val intent = Intent(Intent.ACTION_DIAL)
            val dialerPadData = "tel:$num"
            intent.data = Uri.parse(dialerPadData)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * send message
     */
    fun sendMessage(context: Context, message: String?, recipientPhoneNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("smsto:") // Set SMS scheme

            // Set the recipient's phone number
            intent.data = Uri.parse("smsto:$recipientPhoneNumber")

            // Add the message content
            intent.putExtra("sms_body", message)

            // Check if there's an app that can handle this intent
            try {
                // A missing SMS app gets its own toast here. The outer catch shows a generic
                // failure toast for any other error.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No SMS app found", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to send message", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * add new contact
     */
    fun addContact(activity: Activity, contactNumber: String) {
        try {
            // The RawContacts content type opens the new-contact form with the number already
            // filled in. The "finishActivityOnSaveCompleted" extra asks the contacts app to return
            // to the caller after saving.
            val intent = Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber)
                putExtra("finishActivityOnSaveCompleted", true)
            }
            activity.startActivity(intent)
            // Passing zero for both animations removes the transition, and the call must follow
            // startActivity.
            activity.overridePendingTransition(0, 0)
        } catch (e: Exception) {
            Log.e("addContact", "Failed to add contact", e)
            e.printStackTrace()
        }
    }

    /**
     * edit existing contact
     */

    fun editContact(activity: Activity, contactId: String, contactNumber: String) {
        // A blank id is rejected before parsing. A non-numeric id reaches toLong and is only
        // logged, with no toast.
        if (contactId.isEmpty()) {
            Toast.makeText(activity, "Invalid contact ID", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val intent = Intent(Intent.ACTION_EDIT).apply {
                // This builds the contact's content URI by appending the numeric id to
                // Contacts.CONTENT_URI.
                data = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI,
                    contactId.toLong()
                )
                putExtra("finishActivityOnSaveCompleted", true)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            Log.e("editContact", "Invalid contact ID format", e)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("editContact", "Contact editing app not found", e)
        }
    }

    fun sendMail(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // The mailto: scheme with ACTION_SENDTO limits the match to email apps. Recipient
                // and subject are left blank for the user to fill in.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, "")
                putExtra(Intent.EXTRA_SUBJECT, "")
            }
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show()
            Log.e("sendMail", "Email client not found", e)
        }
    }

    fun openCalendar(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_INSERT).apply {
                // The calendar event item MIME type opens a new-event editor in the calendar app.
                type = "vnd.android.cursor.item/event"
            }
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "No calendar app found.", Toast.LENGTH_SHORT).show()
            Log.e("openCalendar", "Calendar app not found", e)
        }
    }

    fun openBrowser(activity: Activity, searchQuery: String) {
        try {
            // The query is handed to whichever app handles web search. Any launch failure is only
            // logged.
            val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                putExtra(SearchManager.QUERY, searchQuery)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("openBrowser", "Failed to open browser", e)
        }
    }

    fun getInitials(contactName: String): String {
        // Only the first character is used, so an empty name throws
        // StringIndexOutOfBoundsException.
        return contactName[0].uppercase(Locale.getDefault())
    }

    fun getContactPhotoUri(context: Context, phoneNumber: String): Uri? {
        val uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI
            .buildUpon()
            .appendPath(phoneNumber)
            .build()

        val projection = arrayOf(ContactsContract.PhoneLookup.PHOTO_URI)

        // Looks up the number through PhoneLookup and reads the photo URI of the first match. The
        // result is null when there is no cursor, no match or no photo. `use` closes the cursor
        // even on the early return.
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val photoUriString = cursor.getString(
                    cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.PHOTO_URI)
                )
                return photoUriString?.let { Uri.parse(it) }
            }
        }
        return null
    }

    /**
     * Draws a 120x120 px circle filled with color. Initials starting with a letter are drawn
     * centred in white, at size 48 for two or more characters or 56 for one. Anything else shows
     * the person icon instead.
     */
    fun createInitialsBitmap(initials: String, color: Int, context: Context): Bitmap {
        val size = 120
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            this.color = color
            style = Paint.Style.FILL
        }
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)

        if (initials.isNotEmpty() && Character.isLetter(initials[0])) {
            paint.color = Color.WHITE
            paint.textSize = if (initials.length > 1) 48f else 56f
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            // The baseline is set so the glyphs sit centred. For example, ascent -44 and descent
            // 12 give 60 - (-32 / 2) = 76.
            val textY = canvas.height / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(initials, (canvas.width / 2).toFloat(), textY, paint)
        } else {
            // The drawable is force-unwrapped, so a missing resource throws here.
            val personDrawable = ContextCompat.getDrawable(context, R.drawable.round_person_24)
            val personIcon = drawableToBitmap(personDrawable!!)
            val left = (canvas.width - personIcon.width) / 2
            val top = (canvas.width - personIcon.width) / 2  // Center vertically
            canvas.drawBitmap(personIcon, left.toFloat(), top.toFloat(), null)
        }
        return bitmap
    }

    // Convert Drawable to Bitmap
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the very Bitmap the drawable holds rather than drawing a new one.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }

        // Drawables with no intrinsic size, such as some shape drawables, report -1 and fall back
        // to a 1x1 bitmap.
        val bitmap: Bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Empty placeholder
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun calculateCacheSize(): Int {
        // maxMemory is in bytes, so the result is in KB. For example, a 256 MB heap gives 262144
        // KB and a 32768 KB budget. Any cache using this must measure its entries in KB.
        val maxMemory =
            (Runtime.getRuntime().maxMemory() / 1024).toInt() // Max memory in KB
        return maxMemory / 8 // Use 1/8th of available memory
    }

    fun Activity.hideNavigationBar() {
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        // The navigation bar stays hidden, and a swipe brings it back only briefly before it hides
        // again.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

}
