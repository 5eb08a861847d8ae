/*
 * Runs the app's event and permission analytics under Robolectric and checks two things: the JSON
 * bodies a local Server receives, and the rows left in the two Room tables. newEventSdk gives each
 * test a fresh EventSDK manager bound to that test's application, and stopServer stops whichever
 * server the field holds once the test ends. waitFor polls by idling the main looper, reading, and
 * then sleeping, so work posted to the main thread can run while the background sends finish. The
 * last test stops the server and checks that the rows stay unsynced. It then starts a new server
 * on the same port and lets a WorkManager run deliver them.
 */
package com.demo.aftercall

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.demo.aftercall.jkanalytics.EventSDK
import com.demo.aftercall.jkanalytics.data.CDOEventDatabase
import com.demo.aftercall.jkanalytics.data.PermissionDatabase
import com.demo.aftercall.permissionAnalytics.PermissionSyncClass
import com.demo.aftercall.services.PhoneCallService
import com.demo.aftercall.ui.activity.AfterCallActivity
import com.demo.server.Server
import com.dravelor.videorecorder.capture.activity.WelcomeActivity
import com.google.gson.Gson
import java.net.URL
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings

/**
 * The analytics rows go through their Room queues to the app's own server on this machine: the test
 * JVM's settings point at its port (pom.xml), and each test starts it there.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsQueueTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the port of the configured URL is used, so the server listens where the app's requests
     * go; the property has to be set, or the URL constructor throws before any test runs.
     */
    private val port = URL(System.getProperty("aftercall.permission.url")).port
    /**
     * A var because the last test replaces the stopped server with a new one on the same port, and
     * stopServer must stop that replacement.
     */
    private var server = Server(port)

    /** EventSDK's manager belongs to the app of the test that first made it; each test's app gets its own, as AfterCall.init makes it. */
    @Before
    fun newEventSdk() {
        // Writing null into the static field (the receiver is ignored for a static) makes the
        // following initialize build a new manager instead of keeping the one from an earlier
        // test.
        EventSDK::class.java.getDeclaredField("eventManager").run { isAccessible = true; set(null, null) }
        // Must follow the reset above; called the other way round, the old manager would survive.
        EventSDK.initialize(app)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Reads column 0 as JSON into a map and column 1 as an int flag. The cursor starts before the
     * first row, so the moveToNext inside each List element steps to row i for element i; use
     * closes the cursor even if parsing throws.
     */
    private fun rows(sql: String, db: androidx.sqlite.db.SupportSQLiteDatabase): List<Pair<Map<*, *>, Int>> =
        db.query(sql).use { c ->
            List(c.count) { c.moveToNext(); Gson().fromJson(c.getString(0), Map::class.java) to c.getInt(1) }
        }

    /**
     * Unordered, since callers pick rows by content with single or filter.
     */
    private val events = { rows("SELECT cdoEventData, isSyncing FROM cdo_events", CDOEventDatabase.getInstance(app).openHelper.readableDatabase) }
    /**
     * Ordered by id, so rows come back in the order they were queued.
     */
    private val permissions = { rows("SELECT permissionData, isSyncing FROM permission_sync ORDER BY id", PermissionDatabase.getInstance(app).openHelper.readableDatabase) }
    /**
     * Each body the server got at path, parsed to a map, so callers can filter on keys such as
     * transaction_id.
     */
    private fun received(path: String) = server.rows(path).map { Gson().fromJson(it, Map::class.java) }

    /** Waits for the background sends, running what WorkManager posts to the main looper meanwhile. */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        // At most 100 rounds of 50 ms, about 5 s. Each round idles the main looper before reading.
        // After the last round the value is read once more and returned even if not done, so the
        // assertion that follows shows what actually arrived.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); read().let { if (done(it)) return it }; Thread.sleep(50) }
        return read()
    }

    /** Waits until a sync pass of tag has ended with a message starting with text. */
    private fun logged(tag: String, text: String) = waitFor({ ShadowLog.getLogsForTag(tag).any { it.msg.startsWith(text) } }) { it }

    @Test
    fun afterCallScreenSendsItsOpenAndAdEventsWithTheCallsTransactionId() {
        // The event_id here is what the screen's events are expected to carry as transaction_id,
        // hence the filter on "call-1" below.
        val intent = android.content.Intent().putExtra("event_id", "call-1")
        val screen = Robolectric.buildActivity(AfterCallActivity::class.java, intent).setup()
        val call = { received("/api/cdo_events").filter { it["transaction_id"] == "call-1" } }
        // The open event and the ad event may arrive as separate rows, so the wait needs both
        // kinds before the checks.
        val rows = waitFor(call) { list -> list.any { it.containsKey("cdo_ads_request") } && list.any { it.containsKey("cdo_open_time_stamp") } }
        // Closed before asserting, so a failed assertion does not leave the activity open for
        // later tests.
        screen.close()
        assertEquals(true, rows.any { it.containsKey("cdo_open_time_stamp") })
        // The banner's funnel: its request label, with success and show or failed.
        val ads = rows.first { it.containsKey("cdo_ads_request") }
        assertEquals(true, ads["cdo_ads_request"].toString().endsWith("request"))
        // Either outcome of the banner request satisfies the funnel check; a key that is absent
        // turns into "null" and does not match.
        assertEquals(true, ads["cdo_ads_show"].toString().endsWith("show") || ads["cdo_ads_failed"].toString().endsWith("failed"))
    }

    @Test
    fun anEventWithoutATransactionIdIsDroppedAndTheAppKeepsRunning() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught exceptions from any thread instead of letting them end the run, so a
        // crash in a background send shows up in the assertion below.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The first event has no transaction_id. The second event arriving proves the queue
            // went past the dropped one.
            EventSDK.eventManager.trackEvent("cdo_open", mapOf("phone_state" to "idle"))
            EventSDK.eventManager.trackEvent("cdo_open", mapOf("transaction_id" to "next"))
            assertEquals(true, "next" in waitFor({ received("/api/cdo_events").map { it["transaction_id"] } }) { "next" in it })
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Restores the runner's handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun permissionChangesReachTheServerAsInsertThenUpdateRows() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG)
        val sync = PermissionSyncClass(app)
        // Filtering on the two sources used here keeps rows from other triggers, such as app
        // start, out of the counts.
        val sent = { path: String -> received(path).filter { it["phone_call_source"] == "onboarding" || it["phone_call_source"] == "worker" } }

        // isUpdateTrigger false takes the insert path, which reports every group; a group with
        // nothing to report is sent as an empty string, as the overlay field shows.
        sync.checkAllPermission("onboarding", true, false, true, isUpdateTrigger = false)
        val insert = waitFor({ sent("/api/permissions") }) { it.size == 1 }.single()
        assertEquals("allow", insert["phone_call_permission"])
        assertEquals("deny", insert["call_log_permission"])
        assertEquals("", insert["overlay_permission"])

        // Unchanged grants send nothing on the update path; a revoked one sends only its group.
        sync.checkAllPermission("worker", true, false, true, isUpdateTrigger = true)
        // The update call just before this changed nothing and sent nothing; revoking phone state
        // between two update calls makes only the second one send.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        sync.checkAllPermission("worker", true, false, true, isUpdateTrigger = true)
        val update = waitFor({ sent("/api/permissions/update") }) { it.size == 1 }.last()
        // Still exactly one insert and one update in total, which confirms the unchanged pass sent
        // no row.
        assertEquals(listOf(1, 1), listOf(sent("/api/permissions").size, sent("/api/permissions/update").size))
        assertEquals("revoke", update["phone_call_permission"])
        assertEquals(false, update.containsKey("call_log_permission"))
        // The stored preference reads "deny" while the server got "revoke" for the same change.
        assertEquals("deny", PreferencesManager(app).isPhoneCallPermission)
        // Sent rows are removed from the queue, so the table ends empty.
        assertEquals(emptyList<Any>(), waitFor(permissions) { it.isEmpty() })
    }

    @Test
    fun rowsWaitWhileTheServerIsDownAndTheStatusWorkerSendsThemWithTheChanges() {
        // A WorkManager of this test's app, which runs work at once in the app's main process.
        ShadowApplication.setProcessName(app.packageName)
        // A single-thread executor and a default process name equal to the app's, so workers run
        // here instead of being skipped as another process.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        // With the server gone, every send in this first phase fails, and the rows have to stay
        // queued.
        server.stop()
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        // Where the app starts the call watcher: the first report is a full row.
        WelcomeActivity.checkCDO(Robolectric.buildActivity(Activity::class.java).setup().get())
        EventSDK.eventManager.trackEvent("cdo_open", mapOf("transaction_id" to "while-down"))
        // Both waits block until each queue has finished a failed pass and put its rows back.
        logged("PermissionSyncClass", "Reset failed permissions")
        logged("EventManager", "Reset failed events")
        // isSyncing 0 after the failed pass: the row is waiting to be retried rather than marked
        // in flight.
        assertEquals(0, permissions().single { it.first["call_log_permission_source"] == "Activity" }.second)
        assertEquals(0, events().single { it.first["transaction_id"] == "while-down" }.second)

        // A new server on the old port; the app's URL is unchanged, so the retried sends reach it.
        server = Server(port)
        // Revoking call log and granting overlay gives the status worker a change to report in its
        // update row.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG)
        ShadowSettings.setCanDrawOverlays(true)
        AfterCall.init(app) // the 8-hourly "AppStatusCheck", whose first run is now
        // "Activity" picks out the held first row, and "app_status_check" picks out the worker's
        // row; the two endpoints are combined so both rows are counted.
        val changes = { (received("/api/permissions") + received("/api/permissions/update")).filter { it["call_log_permission_source"] in listOf("Activity", "app_status_check") } }
        val sent = waitFor(changes) { it.size == 2 }
        // Insert before update: the held full row with the earlier grant, then the worker's
        // revoke.
        assertEquals(listOf("allow", "revoke"), sent.map { it["call_log_permission"] })
        assertEquals("allow", sent.last()["overlay_permission"])
        // The event queued while the server was down is delivered too, once the worker's pass
        // retries it.
        assertEquals(true, waitFor({ received("/api/cdo_events") }) { list -> list.any { it["transaction_id"] == "while-down" } }
            .any { it["transaction_id"] == "while-down" })
        assertEquals(emptyList<Any>(), waitFor(permissions) { it.isEmpty() })
        assertEquals(emptyList<Any>(), waitFor(events) { it.isEmpty() })

        // The worker restarts the call watcher too (StartServiceWorker, with the overlay permission).
        val service = waitFor({ shadowOf(app).nextStartedService }) { it != null }
        assertEquals(PhoneCallService::class.java.name, service!!.component!!.className)
    }
}
