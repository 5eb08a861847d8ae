package com.demo.aftercall

import android.Manifest
import android.app.Application
import com.demo.aftercall.jkanalytics.data.CDOEventDatabase
import com.demo.aftercall.jkanalytics.data.PermissionDatabase
import com.demo.aftercall.jkanalytics.manager.EventManager
import com.demo.aftercall.permissionAnalytics.PermissionSyncClass
import com.google.gson.Gson
import com.demo.aftercall.ui.activity.AfterCallActivity
import com.demo.server.Server
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The analytics rows go through their Room queues to a server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsQueueTest {
    private val server = Server(0)
    private val base = "http://localhost:${server.port()}/api/"

    /** Points the app at the server; refused sends go to a path the server doesn't know (404). */
    private fun serve(accept: Boolean) {
        val api = if (accept) base else base + "unknown/"
        System.setProperty("aftercall.analytics.url", api + "cdo_events")
        System.setProperty("aftercall.location.url", base + "location")
        System.setProperty("aftercall.permission.url", api)
    }

    @After
    fun stopServer() = server.stop()

    private fun rows(sql: String, db: androidx.sqlite.db.SupportSQLiteDatabase): List<Pair<Map<*, *>, Int>> =
        db.query(sql).use { c ->
            List(c.count) { c.moveToNext(); Gson().fromJson(c.getString(0), Map::class.java) to c.getInt(1) }
        }

    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        repeat(100) { read().let { if (done(it)) return it }; Thread.sleep(50) }
        return read()
    }

    @Test
    fun cdoEventIsDeletedOnceSentAndKeptForRetryWhenRefused() {
        val app = RuntimeEnvironment.getApplication()
        val db = CDOEventDatabase.getInstance(app).openHelper.readableDatabase
        val events = { rows("SELECT cdoEventData, isSyncing FROM cdo_events", db) }
        val manager = EventManager(app)

        serve(accept = false)
        manager.trackEvent("cdo_open", mapOf("transaction_id" to "refused"))
        val kept = waitFor(events) { list -> list.any { it.first["transaction_id"] == "refused" && it.second == 0 } }
        val row = kept.single { it.first["transaction_id"] == "refused" }
        assertEquals(0, row.second)
        assertEquals(app.packageName, row.first["package_name"])

        serve(accept = true)
        manager.trackEvent("cdo_open", mapOf("transaction_id" to "accepted"))
        assertEquals(emptyList<Any>(), waitFor(events) { it.isEmpty() })
        assertEquals(listOf("refused", "accepted"), server.rows("/api/cdo_events").map { Gson().fromJson(it, Map::class.java)["transaction_id"] }.filter { it != "" })
    }

    @Test
    fun afterCallScreenSendsItsOpenEventWithTheCallsTransactionId() {
        serve(accept = true)
        val intent = android.content.Intent().putExtra("event_id", "call-1")
        val screen = org.robolectric.Robolectric.buildActivity(AfterCallActivity::class.java, intent).setup()
        val sent = { server.rows("/api/cdo_events").map { Gson().fromJson(it, Map::class.java) } }
        val rows = waitFor(sent) { list -> list.any { it["transaction_id"] == "call-1" } }
        screen.close()
        assertEquals(true, rows.any { it["transaction_id"] == "call-1" })
        assertEquals(true, rows.any { it.containsKey("cdo_open_time_stamp") })
    }

    @Test
    fun permissionChangesAreStoredAsInsertThenUpdateRows() {
        val app = RuntimeEnvironment.getApplication()
        val db = PermissionDatabase.getInstance(app).openHelper.readableDatabase
        val stored = { rows("SELECT permissionData, isUpdate FROM permission_sync ORDER BY id", db) }
        serve(accept = false)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG)
        val sync = PermissionSyncClass(app)

        sync.checkAllPermission("onboarding", true, false, true, isUpdateTrigger = false)
        val insert = waitFor(stored) { it.size == 1 }.single()
        assertEquals(0, insert.second)
        assertEquals("allow", insert.first["phone_call_permission"])
        assertEquals("deny", insert.first["call_log_permission"])
        assertEquals("", insert.first["overlay_permission"])

        // Unchanged grants send nothing on the update path; a revoked one sends only its group.
        sync.checkAllPermission("worker", true, false, true, isUpdateTrigger = true)
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        sync.checkAllPermission("worker", true, false, true, isUpdateTrigger = true)
        val update = waitFor(stored) { it.size == 2 }.last()
        assertEquals(2, stored().size)
        assertEquals(1, update.second)
        assertEquals("revoke", update.first["phone_call_permission"])
        assertEquals("worker", update.first["phone_call_source"])
        assertEquals(false, update.first.containsKey("call_log_permission"))
        assertEquals("deny", PreferencesManager(app).isPhoneCallPermission)
    }
}
