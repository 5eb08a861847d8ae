/*
 * Sends phone-state broadcasts to the test application, reads the activity the app starts in
 * response, and opens AfterCallActivity from that intent to inspect its binding. open records
 * every controller it builds so closeScreens can close them after each test. SavedContacts stands
 * in for the contacts provider and knows a single number, which lets one test check that a saved
 * caller's details travel in the intent. The last test installs a WorkManager for the test app so
 * the permission check starts PhoneCallService, and then checks that both the watcher and the
 * manifest receiver together still open one screen per call.
 */
package com.demo.aftercall

import android.Manifest
import android.app.Activity
import org.robolectric.shadows.ShadowSettings
import com.dravelor.videorecorder.capture.activity.WelcomeActivity
import com.demo.aftercall.services.PhoneCallService
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.shadows.ShadowApplication
import java.util.concurrent.Executors
import androidx.work.Configuration
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import com.demo.aftercall.model.Contacts
import com.demo.aftercall.ui.activity.AfterCallActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Phone-state broadcasts through PhoneStateReceiver (and the call watcher the app starts) open the after-call screen once per call. */
@RunWith(RobolectricTestRunner::class)
class CallEndTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<AfterCallActivity>>()

    /**
     * A null intent is allowed; the third test uses it to open the screen with no call details.
     */
    private fun open(intent: Intent?) =
        Robolectric.buildActivity(AfterCallActivity::class.java, intent).also { screens += it }.setup().get()

    /** Closed screens leave no AppCompat delegate behind for later tests' night-mode changes. */
    @After
    fun closeScreens() = screens.forEach { it.close() }

    /**
     * Each state becomes its own broadcast carrying the same number, and the main looper is idled
     * after each one, so receivers see the states one at a time in the order given.
     */
    private fun phoneState(number: String, vararg states: String) = states.forEach {
        app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, it)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's contacts, holding the one contact the test saved. */
    class SavedContacts : ContentProvider() {
        /**
         * Values keyed by the lookup columns; a requested column that the map lacks gets null in
         * the row.
         */
        private val ann = mapOf(
            ContactsContract.PhoneLookup.DISPLAY_NAME to "Ann Lee", ContactsContract.PhoneLookup._ID to "42",
            ContactsContract.PhoneLookup.PHOTO_URI to "content://com.android.contacts/contacts/42/photo"
        )
        override fun onCreate() = true
        /**
         * Only a lookup whose last path segment is the saved number gets a row. Any other number
         * gets an empty cursor with the requested columns, so that caller has no contact.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(projection).apply { if (uri.lastPathSegment == "5550100") addRow(projection!!.map { ann[it] }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun answeredAndMissedCallsOpenTheAfterCallScreenWithTheirType() {
        // Set to false beforehand, so the check after opening shows what this call's screen left
        // in it.
        AfterCallActivity.isRequestAdFromCDO = false
        // Each state may arrive twice (the manifest receiver and the call watcher's).
        phoneState("5551234", TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING,
            TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE)
        val answered = shadowOf(app).nextStartedActivity
        // Ringing, offhook and idle, each sent twice, still start exactly one activity; the
        // duplicate idle must not open a second screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(AfterCallActivity::class.java.name, answered.component!!.className)
        // The screen opens from the intent the receiver started, so its extras drive the call type
        // and number shown.
        val screen = open(answered)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Incoming call", screen.binding.textCallType.text.toString())
        assertEquals("5551234", screen.binding.textUsername.text.toString())
        // The banner the receiver preloaded during the call is the one shown.
        assertEquals(1, screen.binding.adViewContainer.childCount)
        assertEquals(false, AfterCallActivity.isRequestAdFromCDO)
        // The four pages are present whether or not the caller is a saved contact.
        assertEquals(4, screen.binding.viewTabLayout.tabCount)

        // Ringing followed by idle with no offhook in between is a call that was never answered,
        // so the screen opens as a missed call.
        phoneState("5551234", TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        val missed = shadowOf(app).nextStartedActivity
        assertEquals("Missed call", missed.getStringExtra("phone_state"))
        // After the missed call the ringing flag is cleared and the missed flag is left set.
        assertEquals(false, PreferencesManager(app).isRinging())
        assertEquals(true, PreferencesManager(app).isMissedCall())
    }

    @Test
    fun aSavedContactsCallShowsTheContactWhoseScreenDialsAndOpensTheApp() {
        // What the Welcome page asks for, granted (the preferences are process-wide: this app's own).
        ReflectionHelpers.setStaticField(com.dravelor.videorecorder.capture.utils.PreferencesManager::class.java, "sInstance", null)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<android.view.View>(com.dravelor.videorecorder.capture.R.id.permission_btn).performClick()
        // Grants exactly what the permission button last requested, so the test follows whatever
        // the Welcome page asks for.
        shadowOf(app).grantPermissions(*shadowOf(welcome).lastRequestedPermission.requestedPermissions)
        // Registered before the call, so the receiver's lookup for this number finds the saved
        // contact.
        Robolectric.setupContentProvider(SavedContacts::class.java, ContactsContract.AUTHORITY)
        phoneState("5550100", TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE)
        val intent = shadowOf(app).nextStartedActivity
        // call_details is the contact serialised as JSON; parsing it back checks name, number, id
        // and photo together.
        val details = Gson().fromJson(intent.getStringExtra("call_details"), Contacts::class.java)
        assertEquals(listOf("Ann Lee", "5550100", "42", "content://com.android.contacts/contacts/42/photo"),
            listOf(details.contactName, details.contactNUmber, details.contactId, details.profile))
        assertEquals("5550100", intent.getStringExtra("phone_number"))
        // Any non-empty event_id is accepted.
        assertTrue(intent.getStringExtra("event_id")!!.isNotEmpty())

        val screen = open(intent)
        assertEquals("Ann Lee", screen.binding.textUsername.text.toString())
        screen.binding.actionCall.performClick()
        val dial = shadowOf(app).nextStartedActivity
        // The call action dials the caller's number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL to "tel:5550100", dial.action to dial.dataString)
        screen.binding.actionAppIcon.performClick()
        val launcher = shadowOf(app).nextStartedActivity
        // The launcher intent is marked from_cdo 1 and carries only the launcher category, and the
        // screen finishes as it leaves.
        assertEquals(1, launcher.getIntExtra("from_cdo", 0))
        assertEquals(Intent.CATEGORY_LAUNCHER, launcher.categories.single())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutCallDetailsTheScreenStillShowsItsPagesAndHomeLeavesIt() {
        val screen = open(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, screen.binding.viewTabLayout.tabCount)
        // With no intent the name field is empty, but the pages are still built.
        assertEquals("", screen.binding.textUsername.text.toString())
        // The system-dialogs broadcast with reason "homekey" is what finishes the screen.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withThePhoneAndOverlayPermissionsTheAppStartsTheCallWatcher() {
        // A WorkManager of this test's app, which runs work at once in the app's main process.
        ShadowApplication.setProcessName(app.packageName)
        // Same setup as the analytics test: workers run at once on one background thread in this
        // process.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)
        // What MainActivity does on start and OverlayActivity once onboarding is done.
        WelcomeActivity.checkCDO(Robolectric.buildActivity(Activity::class.java).setup().get())
        // WorkManager runs its workers through the main looper and background threads.
        var service: Intent? = null
        // Runs all 100 rounds. It sleeps 50 ms only while no service has started; after that it
        // just keeps idling, letting queued work finish.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (service == null) service = shadowOf(app).nextStartedService ?: null.also { Thread.sleep(50) }
        }
        assertEquals(PhoneCallService::class.java.name, service!!.component!!.className)

        // The watcher stays in the foreground and follows the calls beside the manifest's receiver.
        val watcher = Robolectric.buildService(PhoneCallService::class.java, service).create().get()
        assertTrue(shadowOf(watcher).lastForegroundNotification != null)
        // Drains every activity started so far; generateSequence stops at the first null. The
        // check below then sees only the next call's screen.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        phoneState("5551234", TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        assertEquals("Missed call", shadowOf(app).nextStartedActivity.getStringExtra("phone_state"))
        // With the watcher's receiver and the manifest's both listening, the missed call still
        // opens a single screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
