/*
 * Turns the stream of phone-state broadcasts into one call record. RINGING, or OFFHOOK with no
 * call tracked, starts a call; OFFHOOK after RINGING marks an answer; IDLE ends the call and opens
 * AfterCallActivity. Companion fields hold the number, start time and event id, and startCall may
 * preload a banner under the event id that endCall later passes to the screen.
 */
package com.demo.aftercall.receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.util.Log
import com.demo.aftercall.PreferencesManager
import com.demo.aftercall.R
import com.demo.aftercall.ads.AdMobHandler
import com.demo.aftercall.ads.AdMobListener
import com.demo.aftercall.model.Contacts
import com.demo.aftercall.ui.activity.AfterCallActivity
import com.demo.aftercall.utils.CommonUtils
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson
import java.util.Date
import java.util.UUID

/**
 * Follows the phone state through a call and, when the call ends, opens the after-call screen with
 * the call's details. The call state lives in PreferencesManager's flags, so the manifest receiver
 * and the one PhoneCallService registers handle each change once between them. While a call starts
 * it preloads the after-call banner.
 */
class PhoneStateReceiver : BroadcastReceiver() {

    /**
     * Companion fields are shared by every receiver instance, so a call started by one can be
     * ended by the other; they live in memory only.
     */
    companion object {
        /** True while the banner for the current call was asked for here; AfterCallActivity clears it when it asks itself. */
        var requestAdFromReceiver = false
        private var callStartTime = 0L
        private var callNumber = ""
        private var eventId = ""
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        val preferences = PreferencesManager(context)
        // The number comes only with the call-log permission, in a second broadcast of the same state.
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER).orEmpty()
        when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            // A repeat RINGING, such as the one carrying the number, finds incoming set and starts
            // nothing.
            TelephonyManager.EXTRA_STATE_RINGING -> if (!preferences.isIncoming() && !preferences.isOutgoing()) {
                preferences.putRinging(true)
                preferences.putIncoming(true)
                preferences.putMissedCall(false)
                startCall(context, preferences, number)
            }
            // With ringing set the call was answered; otherwise, with no call tracked, OFFHOOK
            // means the user dialled. A repeat OFFHOOK during a call matches neither branch.
            TelephonyManager.EXTRA_STATE_OFFHOOK -> if (preferences.isRinging()) {
                // An incoming call was answered: its duration counts from here.
                preferences.putRinging(false)
                callStartTime = System.currentTimeMillis()
            } else if (!preferences.isIncoming() && !preferences.isOutgoing()) {
                preferences.putOutgoing(true)
                preferences.putMissedCall(false)
                startCall(context, preferences, number)
            }
            // A repeat IDLE after endCall cleared the flags does nothing.
            TelephonyManager.EXTRA_STATE_IDLE -> if (preferences.isIncoming() || preferences.isOutgoing()) {
                endCall(context, preferences)
            }
        }
        // Runs after the state handling, so a later number still fills callNumber: RINGING without
        // a number starts the call with an empty one, then the repeat RINGING skips its branch but
        // sets it here.
        if (number.isNotEmpty()) callNumber = number
    }

    /**
     * Each call gets a fresh UUID, sent with the banner request and later as event_id. The preload
     * runs at most once per call, only online and unsubscribed.
     */
    private fun startCall(context: Context, preferences: PreferencesManager, number: String) {
        callNumber = number
        callStartTime = System.currentTimeMillis()
        eventId = UUID.randomUUID().toString()
        if (!requestAdFromReceiver && CommonUtils.isNetworkAvailable(context) && !preferences.isSubscribed()) {
            requestAdFromReceiver = true
            AdMobHandler.getInstance().loadBannerAd(
                context.applicationContext, context.getString(R.string._2025_cdo_banner_ad), null,
                object : AdMobListener {
                    override fun onAdLoaded() = log("preloaded banner ready")
                    override fun onAdFailedToLoad(adError: LoadAdError) = log("preload failed: $adError")
                    override fun onAdOpened() = log("banner opened")
                    override fun onAdClosed() = log("banner closed")
                    override fun onAdImpression() = log("banner shown")
                    override fun onAdClicked() = log("banner clicked")
                }, "ads_request_from_receiver", eventId
            )
        }
    }

    private fun endCall(context: Context, preferences: PreferencesManager) {
        val endTime = System.currentTimeMillis()
        // Still ringing at IDLE means the call was never answered.
        val missed = preferences.isRinging()
        // Missed is checked first because a missed call also has incoming set.
        val callType = context.getString(
            when {
                missed -> R.string.aftercall_missed_call
                preferences.isIncoming() -> R.string.aftercall_incoming_call
                else -> R.string.aftercall_outgoing_call
            }
        )
        // Flags are cleared before the screen opens so the next broadcast starts from no call, and
        // the next call may preload again.
        preferences.putMissedCall(missed)
        preferences.putRinging(false)
        preferences.putIncoming(false)
        preferences.putOutgoing(false)
        requestAdFromReceiver = false

        val contact = lookUpContact(context, callNumber)
        // A missed call passes equal start and end, so no time elapsed; for an answered incoming
        // call callTime is the answer time set on OFFHOOK.
        val details = Contacts(
            contactName = contact[0],
            contactNUmber = callNumber,
            contactId = contact[1],
            profile = contact[2],
            callType = callType,
            callDuration = if (missed) CommonUtils.getTimeDiff(0, 0) else CommonUtils.getTimeDiff(callStartTime, endTime),
            callTime = CommonUtils.convertDateFormat(Date(callStartTime))
        )
        // A receiver's context is not an activity, so the new-task flag is needed to start one.
        context.startActivity(
            Intent(context, AfterCallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("event_id", eventId)
                .putExtra("phone_state", callType)
                .putExtra("phone_number", callNumber)
                .putExtra("call_details", Gson().toJson(details))
        )
    }

    private fun log(message: String) {
        Log.d("PhoneStateReceiver", message)
    }

    /** Name, contact id and photo address of the number's contact; empty strings when unknown. */
    private fun lookUpContact(context: Context, number: String): Array<String> {
        // Index 0 is the name, 1 the contact id, 2 the photo address; the loop fills 0 and 1 in
        // projection order.
        val found = arrayOf("", "", "")
        if (number.isEmpty() ||
            context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        ) return found
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                for (i in projection.indices) found[i] = cursor.getString(i) ?: ""
            }
        }
        found[2] = CommonUtils.getContactPhotoUri(context, number)?.toString().orEmpty()
        return found
    }
}
