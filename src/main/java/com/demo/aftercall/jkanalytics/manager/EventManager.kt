/*
 * Records analytics events in a local Room-backed queue and uploads them to a server. trackEvent
 * builds one of three property maps on a background coroutine, depending on which keys the caller
 * passed. storeOrSyncEvent inserts that map as a CDOEVentModel row, then calls syncEvents.
 * syncEvents claims the queued rows, posts each one as JSON while the network is reachable,
 * deletes the rows that succeeded and resets the ones that failed. Two mutexes keep event building
 * and syncing from running concurrently with themselves.
 */
package com.demo.aftercall.jkanalytics.manager

import android.content.Context
import android.util.Log
import com.demo.aftercall.jkanalytics.data.CDOEVentModel
import com.demo.aftercall.jkanalytics.data.CDOEventDao
import com.demo.aftercall.jkanalytics.data.CDOEventDatabase
import com.demo.aftercall.jkanalytics.data.EventDao
import com.demo.aftercall.jkanalytics.data.EventDatabase
import com.demo.aftercall.jkanalytics.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Entry point for analytics events; each instance opens its own DAOs from the shared database
 * singletons.
 */
class EventManager(
    private val context: Context
) {

    private val sessionManager = SessionManager(context)
    private val metadataCollector = MetadataCollector(context)
    private val networkHandler = NetworkUtils(context)
    private val eventDao: EventDao = EventDatabase.getInstance(context).eventDao()
    private val cdoEventDao: CDOEventDao = CDOEventDatabase.getInstance(context).cdoEventDao()
    /**
     * Serializes trackEvent calls. Because storeOrSyncEvent runs inside this lock, a following
     * event waits until the previous event's sync, network calls included, has finished.
     */
    private val mutex = Mutex()

    private var isSyncing = false
    /**
     * Guards the whole body of syncEvents, so two syncs never read and update the same rows at
     * once.
     */
    private val syncMutex = Mutex()
    private val syncScope = CoroutineScope(Dispatchers.IO + Job())

    fun startEventTracking(eventName: String): TrackEventBuilder = TrackEventBuilder(this, eventName)

    /**
     * Returns at once and does the work on an IO coroutine. A null properties map does nothing,
     * and an empty map falls to the last branch, where the missing "transaction_id" drops it.
     */
    fun trackEvent(eventName: String, properties: Map<String, Any?>? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val appVersion = packageInfo.versionCode
                sessionManager.updateLastActivityTime()
                // The pattern gives day-month-year with 24-hour time; Locale.ENGLISH keeps the
                // digits and format the same on every device locale.
                val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                val currentDate = dateFormat.format(System.currentTimeMillis())

                val installDate = dateFormat.format(packageInfo.firstInstallTime)

                val updateDate = dateFormat.format(packageInfo.lastUpdateTime)

                properties?.let {
                    val eventDetails: MutableMap<String, Any?> = LinkedHashMap()
                    // Branch order matters: a map holding both "permission" and "cdo_ads_request"
                    // takes this full-record branch and ignores the ad counters.
                    if (properties.isNotEmpty() &&  properties.keys.contains("permission")) {
                        eventDetails["package_name"] = metadataCollector.getPackageName()
                        eventDetails["sdk_version"] = metadataCollector.getSdkVersion()
                        eventDetails["app_version"] = appVersion
                        eventDetails["device_id"] = metadataCollector.getDeviceId()
                        eventDetails["brand"] = metadataCollector.getBrand()
                        eventDetails["model"] = metadataCollector.getModel()
                        eventDetails["os_version"] = metadataCollector.getOsVersion()
                        // Without "transaction_id" (absent or null) the event is dropped: nothing
                        // is stored or synced.
                        eventDetails["transaction_id"] =
                            properties["transaction_id"] ?: return@let // this is mendatory
                        eventDetails["ip"] = metadataCollector.getIp()
                        eventDetails["city"] = metadataCollector.getCity()
                        eventDetails["region"] = metadataCollector.getRegion()
                        eventDetails["zipcode"] = metadataCollector.getZipcode()
                        eventDetails["country"] = metadataCollector.getCountry()
                        eventDetails["install_date"] = installDate
                        eventDetails["update_date"] = updateDate
                        eventDetails["last_open_date"] = currentDate
                        // The permission branch is only entered when "permission" is a key, but its
                        // value must also be non-null.
                        eventDetails["permission"] =
                            properties["permission"]!!
                        // The unused columns are filled with empty strings, so the full record
                        // always carries every key.
                        eventDetails["mobile"] =
                            ""
                        eventDetails["cdo_open_time_stamp"] = ""
                        eventDetails["call_history_timestamp"] = ""
                        eventDetails["cdo_ads_request"] = ""
                        eventDetails["cdo_ads_success"] = ""
                        eventDetails["cdo_ads_show"] = ""
                        eventDetails["cdo_ads_failed"] = ""
                        eventDetails["call_type"] = ""
                        eventDetails["isSynced"] = false

                    } else if (properties.isNotEmpty() && properties.keys.contains("cdo_ads_request")) {

                        eventDetails["device_id"] = metadataCollector.getDeviceId()
                        eventDetails["package_name"] = metadataCollector.getPackageName()
                        eventDetails["transaction_id"] =
                            properties["transaction_id"] ?: return@let // this is mendatory
                        eventDetails["cdo_ads_request"] = properties["cdo_ads_request"]!!
                        eventDetails["cdo_ads_success"] = properties["cdo_ads_success"]!!
                        eventDetails["cdo_ads_show"] = properties["cdo_ads_show"]!!
                        eventDetails["cdo_ads_failed"] = properties["cdo_ads_failed"]!!
                        eventDetails["isSynced"] = false

                    } else {
                        eventDetails["device_id"] = metadataCollector.getDeviceId()
                        eventDetails["package_name"] = metadataCollector.getPackageName()
                        eventDetails["transaction_id"] =
                            properties["transaction_id"] ?: return@let // this is mendatory
                        eventDetails["cdo_open_time_stamp"] = currentDate
                        eventDetails["isSynced"] = false
                    }

                    storeOrSyncEvent(eventDetails)
                }

            }
        }
    }


    /**
     * Every stored event starts a sync attempt. That attempt uploads every row the DAO flags as
     * syncing, not just this one.
     */
    suspend fun storeOrSyncEvent(eventDetails: Map<String, Any?>) {
        val event = CDOEVentModel(
            cdoEventData = eventDetails as MutableMap<String, Any>, isSynced = false
        )
        storeEventLocally(event)
        syncEvents()
    }

    suspend fun storeEventLocally(event: CDOEVentModel) {
        cdoEventDao.insert(event)
    }


    /**
     * Runs on IO whatever the caller's dispatcher is. Both the early returns and any thrown
     * exception still pass through the finally block, which clears isSyncing.
     */
    suspend fun syncEvents() {
        withContext(Dispatchers.IO) {
            syncMutex.withLock {
                if (isSyncing) {
                    return@withLock
                }
                isSyncing = true

                try {
                    // Flags the queued rows first and then reads back only the flagged rows. The
                    // ids collected below therefore refer to exactly this batch.
                    cdoEventDao.markCDOEventAsSyncing()
                    val events = cdoEventDao.getSyncingCDOEvent()
                    val successIds = mutableListOf<String>()
                    val failedIds = mutableListOf<String>()

                    // Returning here still runs the finally block.
                    if (events.isEmpty()) {
                        Log.d("EventManager", "No events to sync")
                        return@withLock
                    }

                    // The connection is checked again before each event. An event skipped while
                    // offline ends up in neither id list, so neither the delete nor the reset
                    // below touches it.
                    events.forEach { event ->
                        if (networkHandler.isInternetAvailable()) {
                            // The stored map is serialized with Gson and parsed back, because the
                            // sender takes a JsonObject rather than a map.
                            val data =
                                Gson().toJson(event.cdoEventData)
                            val jsonObject: JsonObject =
                                JsonParser.parseString(data).asJsonObject


                            val isSuccess =
                                networkHandler.sendEventToServerForCDOEvent(jsonObject)

                            if (isSuccess) {
                                Log.e(
                                    "EventManager",
                                    "Sync for Event ID: ${event.id}"
                                )
                                // Ids are kept as strings because both batch DAO calls take string
                                // lists.
                                successIds.add(event.id.toString()) // Collect successful IDs
                            } else {
                                Log.e(
                                    "EventManager",
                                    "Sync failed for Event ID: ${event.id}"
                                )
                                failedIds.add(event.id.toString()) // Collect failed IDs
                            }
                        }
                    }

                    // Delete successfully synced events in a batch
                    if (successIds.isNotEmpty()) {
                        // Successful rows are removed with one batch call after the loop rather
                        // than one delete per event.
                        cdoEventDao.deleteCDOEventByIds(successIds)
                    }

                    // Reset syncing status for failed events so they can be retried
                    if (failedIds.isNotEmpty()) {
                        // The failed rows are handed back so a later syncEvents call picks them up
                        // again.
                        cdoEventDao.resetFailedSyncs(failedIds)
                        Log.e(
                            "EventManager",
                            "Reset failed events for retry: $failedIds"
                        )
                    }

                } catch (e: Exception) {
                    // An exception from the DAO or the sender ends the batch here. Rows already
                    // sent are not deleted in that case, because the deletes only run after the
                    // loop.
                    Log.e("EventManager", "Sync failed: ${e.message}")
                } finally {
                    // Cleared on every exit path, so the next call is never blocked by a stale
                    // flag.
                    isSyncing = false
                }
            }
        }
    }
}
