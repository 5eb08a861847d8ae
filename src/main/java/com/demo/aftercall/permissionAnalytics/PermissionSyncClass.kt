/*
 * Records changes to three permission grants (drawing over other apps, READ_PHONE_STATE and
 * READ_CALL_LOG) and uploads them with device and install metadata. checkAllPermission compares
 * each live grant with the last value saved in PreferencesManager, saves the new value, and passes
 * per-group status strings to sendDataForInsert or sendDataForUpdate. Those build a key/value row
 * on an IO coroutine, store it through PermissionDao, and then call syncPermissions.
 * syncPermissions sends each pending row to the insert or update endpoint, deletes the rows that
 * succeeded and resets the ones that failed. A row is always stored before a sync pass starts, so
 * each pass can see the row just built.
 */
package com.demo.aftercall.permissionAnalytics

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.demo.aftercall.PreferencesManager
import com.demo.aftercall.jkanalytics.data.PermissionDao
import com.demo.aftercall.jkanalytics.data.PermissionDatabase
import com.demo.aftercall.jkanalytics.manager.MetadataCollector
import com.demo.aftercall.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PermissionSyncClass(private val context: Context) {

    private val TAG = "PermissionSyncClass"

    /**
     * Shared by sendDataForInsert and sendDataForUpdate, so only one row at a time fetches
     * location data and reads the collector's fields.
     */
    private val mutex = Mutex()


    /**
     * Its ip, country, region, city and zipcode are read only after fetchLocationData has run
     * inside the same locked block.
     */
    private val metadataCollector = MetadataCollector(context)

    private val permissionDao: PermissionDao

    /**
     * Held for a whole sync pass, so a second caller waits for the running pass to end before it
     * starts its own.
     */
    private val syncMutex = Mutex()
    private var isSyncing = false


    /**
     * Keeps the last reported state of each permission as "allow", "deny" or empty; empty means
     * nothing has been recorded yet.
     */
    val preferencesManager = PreferencesManager(context)

    init {
        // The DAO is taken once here and used for every store, sync, delete and reset in this
        // class.
        val db = PermissionDatabase.getInstance(context)
        permissionDao = db.permissionDao()

    }

    // Compares the current grant state with the last stored state and reports what changed
    fun checkAllPermission(
        sourceName: String,
        arePhoneCallPermission: Boolean = false,
        areOverlayPermission: Boolean = false,
        areCallLogPermission: Boolean = false,
        isUpdateTrigger: Boolean
    ) {
        // A group whose flag is false keeps an empty status and a false sent flag, so an update
        // row omits it and an insert row leaves its fields blank.
        var phoneCallStatus = ""
        var isPhoneCallSent = false
        var callLogStatus = ""
        var isCallLogSent = false
        var overLayStatus = ""
        var isOverLaySent = false


        // Reports only a change from the stored value. For example, if overlay drawing is now
        // allowed and the stored value is "deny" or empty, the status is "allow". If drawing is
        // not allowed and the stored value is "allow", the status is "revoke".
        if (areOverlayPermission) {
            if (Settings.canDrawOverlays(context) && preferencesManager.isOverlayPermission == "deny" || Settings.canDrawOverlays(
                    context
                ) && preferencesManager.isOverlayPermission.isEmpty()
            ) {
                // The ternary on the next lines gives "allow" here, because this branch runs only
                // when the stored value is "deny" or empty.
                isOverLaySent = true
                overLayStatus =
                    if (preferencesManager.isOverlayPermission == "allow") "revoke" else "allow"
                preferencesManager.putOverlayPermission("allow")
            } else if (!Settings.canDrawOverlays(context) && preferencesManager.isOverlayPermission == "allow") {
                // Only a stored "allow" reaches this branch, so the status is "revoke". A denied
                // overlay with an empty stored value falls through to the else branch, and nothing
                // is saved.
                isOverLaySent = true
                overLayStatus =
                    if (preferencesManager.isOverlayPermission == "allow") "revoke" else "deny"
                preferencesManager.putOverlayPermission("deny")
            } else {
                // Unchanged state: nothing is reported and the stored preference is left as it is.
                isOverLaySent = false
                overLayStatus = ""
            }
        }

        // Same transition table as the overlay check, but an empty stored value also matches the
        // denied case. A first check with READ_PHONE_STATE denied therefore reports "deny" and
        // saves it.
        if (arePhoneCallPermission) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED && preferencesManager.isPhoneCallPermission == "deny" || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED && preferencesManager.isPhoneCallPermission.isEmpty()
            ) {
                isPhoneCallSent = true
                phoneCallStatus =
                    if (preferencesManager.isPhoneCallPermission == "allow") "revoke" else "allow"
                preferencesManager.putPhoneCallPermission("allow")
            } else if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_DENIED && preferencesManager.isPhoneCallPermission == "allow" || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_DENIED && preferencesManager.isPhoneCallPermission.isEmpty()
            ) {
                // A stored "allow" gives "revoke", and an empty stored value gives "deny". Either
                // way, "deny" is saved, so the next call with the same grant reports nothing.
                isPhoneCallSent = true
                phoneCallStatus =
                    if (preferencesManager.isPhoneCallPermission == "allow") "revoke" else "deny"
                preferencesManager.putPhoneCallPermission("deny")
            } else {
                // The stored value already matches the live grant, so the phone-call group is not
                // reported.
                isPhoneCallSent = false
                phoneCallStatus = ""
            }
        }

        if (areCallLogPermission) {
            // Mirrors the phone-state check for READ_CALL_LOG. Comparing with "" behaves the same
            // as isEmpty in the other groups.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED && preferencesManager.isCallLogPermission == "deny" || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED && preferencesManager.isCallLogPermission == ""
            ) {
                isCallLogSent = true
                callLogStatus =
                    if (preferencesManager.isCallLogPermission == "allow") "revoke" else "allow"
                preferencesManager.putCallLogPermission("allow")
            } else if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_DENIED && preferencesManager.isCallLogPermission == "allow" || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_DENIED && preferencesManager.isCallLogPermission == ""
            ) {
                // For example, a stored "allow" with the permission now denied reports "revoke"
                // and saves "deny".
                isCallLogSent = true
                callLogStatus =
                    if (preferencesManager.isCallLogPermission == "allow") "revoke" else "deny"
                preferencesManager.putCallLogPermission("deny")
            } else {
                isCallLogSent = false
                callLogStatus = ""
            }
        }

        Log.e(
            TAG,
            "permissionData: overlay = $isOverLaySent callLog = $isCallLogSent phoneCall = $isPhoneCallSent"
        )

        // An update is sent only when at least one group changed. The insert branch below always
        // sends a row, even when every status is empty.
        if (isUpdateTrigger) {
            if (isOverLaySent || isPhoneCallSent || isCallLogSent) {
                sendDataForUpdate(
                    if (isPhoneCallSent) phoneCallStatus else "",
                    if (isCallLogSent) callLogStatus else "",
                    if (isOverLaySent) overLayStatus else "",
                    sourceName
                )
            }

        } else {
            // The insert row carries the full device metadata whether or not any group changed.
            sendDataForInsert(
                if (isPhoneCallSent) phoneCallStatus else "",
                if (isCallLogSent) callLogStatus else "",
                if (isOverLaySent) overLayStatus else "", sourceName
            )
        }


    }

    /**
     * Returns at once. The row is built and stored later on an IO coroutine, so callers cannot
     * tell when, or whether, storing succeeded.
     */
    fun sendDataForInsert(
        phoneCallStatus: String,
        callLogStatus: String,
        overlayStatus: String,
        sourceName: String
    ) {
        // Each call creates its own scope, so nothing cancels the work when the calling screen or
        // component goes away.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                // Runs before the location fields are read below, so those fields reflect this
                // fetch rather than an earlier one.
                metadataCollector.fetchLocationData(context)
                // Day-month-year with a 24-hour clock in the device's default time zone. All three
                // dates in the row use this one formatter.
                val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                val currentDateTime: String = sdf.format(System.currentTimeMillis())

                // Reads this app's own package to get its first-install and last-update times in
                // milliseconds.
                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)

                val installDate =
                    sdf.format(packageInfo.firstInstallTime) // First install time in formatted date
                val lastUpdateDate = sdf.format(packageInfo.lastUpdateTime)

                val permissionData: MutableMap<String, Any> = mutableMapOf()
                permissionData["device_id"] = metadataCollector.deviceId
                permissionData["manufacturer"] = metadataCollector.brand
                permissionData["model"] = metadataCollector.model
                permissionData["os_version"] = metadataCollector.osVersion
                permissionData["package_name"] = metadataCollector.packageName
                permissionData["ip"] = metadataCollector.ip
                permissionData["country"] = metadataCollector.country
                permissionData["state"] = metadataCollector.region
                permissionData["city"] = metadataCollector.city
                permissionData["zipcode"] = metadataCollector.zipcode
                // Every group writes all three of its keys, with empty strings when unchanged, so
                // each insert row has the same set of keys.
                if (phoneCallStatus.isNotEmpty()) {
                    permissionData["phone_call_update"] = currentDateTime
                    permissionData["phone_call_permission"] = phoneCallStatus
                    permissionData["phone_call_source"] = sourceName

                } else {
                    permissionData["phone_call_permission"] = ""
                    permissionData["phone_call_source"] = ""
                    permissionData["phone_call_update"] = ""
                }
                if (callLogStatus.isNotEmpty()) {
                    permissionData["call_log_permission"] = callLogStatus
                    permissionData["call_log_permission_source"] = sourceName
                    permissionData["call_log_permission_update"] = currentDateTime
                } else {
                    permissionData["call_log_permission"] = ""
                    permissionData["call_log_permission_source"] = ""
                    permissionData["call_log_permission_update"] = ""
                }
                if (overlayStatus.isNotEmpty()) {
                    permissionData["overlay_permission"] = overlayStatus
                    permissionData["overlay_permission_source"] = sourceName
                    permissionData["overlay_permission_update"] = currentDateTime
                } else {
                    permissionData["overlay_permission"] = ""
                    permissionData["overlay_permission_source"] = ""
                    permissionData["overlay_permission_update"] = ""
                }


                // last_open_date is the time this row was built, not a time read from the system.
                permissionData["install_date"] = installDate
                permissionData["update_date"] = lastUpdateDate
                permissionData["last_open_date"] = currentDateTime


                // isUpdate = false routes this row to the insert endpoint when it is synced.
                val permissionRow = PermissionSyncModel(
                    permissionData = permissionData, isUpdate = false, isSyncing = false
                )

                // Called while still holding mutex, so storing and syncing finish before the next
                // row can be built.
                storeOrSyncPermissions(permissionRow)

            }
        }
    }

    /**
     * Unlike the insert path, this row holds only the device id, the package name, the dates and
     * the groups that changed.
     */
    fun sendDataForUpdate(
        phoneCallStatus: String,
        callLogStatus: String,
        overlayStatus: String,
        sourceName: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                metadataCollector.fetchLocationData(context)
                val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                val currentDateTime: String = sdf.format(System.currentTimeMillis())

                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)

                val installDate =
                    sdf.format(packageInfo.firstInstallTime)
                val lastUpdateDate = sdf.format(packageInfo.lastUpdateTime)

                val permissionData: MutableMap<String, Any> = mutableMapOf()
                permissionData["device_id"] = metadataCollector.deviceId
                permissionData["package_name"] = metadataCollector.packageName
                // Groups with an empty status are left out of the map, so the update request
                // carries no keys for them.
                if (phoneCallStatus.isNotEmpty()) {
                    permissionData["phone_call_update"] = currentDateTime
                    permissionData["phone_call_permission"] = phoneCallStatus
                    permissionData["phone_call_source"] = sourceName
                }
                if (callLogStatus.isNotEmpty()) {
                    permissionData["call_log_permission"] = callLogStatus
                    permissionData["call_log_permission_source"] = sourceName
                    permissionData["call_log_permission_update"] = currentDateTime
                }
                if (overlayStatus.isNotEmpty()) {
                    permissionData["overlay_permission"] = overlayStatus
                    permissionData["overlay_permission_source"] = sourceName
                    permissionData["overlay_permission_update"] = currentDateTime
                }


                permissionData["install_date"] = installDate
                permissionData["update_date"] = lastUpdateDate
                permissionData["last_open_date"] = currentDateTime
                Log.e(TAG, "properties ${permissionData}")

                // isUpdate = true routes this row to the update endpoint when it is synced.
                val permissionRow = PermissionSyncModel(
                    permissionData = permissionData, isUpdate = true, isSyncing = false
                )

                storeOrSyncPermissions(permissionRow)
            }
        }
    }

    suspend fun storeOrSyncPermissions(permissionRow: PermissionSyncModel) {
        // Storing first means the sync pass that follows sees this row along with any rows left
        // from earlier passes.
        storePermissionsLocally(permissionRow)
        syncPermissions()


    }

    suspend fun storePermissionsLocally(permissionRow: PermissionSyncModel) {
        permissionDao.insert(permissionRow)
        Log.e(TAG, "Stored Permission Locally: $permissionRow")

    }

    /**
     * Switches to IO and holds syncMutex for the whole pass, so passes run one after another and
     * never overlap.
     */
    suspend fun syncPermissions() {

        withContext(Dispatchers.IO) {
            syncMutex.withLock {
                // Returns from the locked block only, so the caller simply finishes without
                // syncing.
                if (isSyncing) return@withLock
                isSyncing = true
                Log.e(TAG, "Starting Sync...")

                try {
                    // Runs before the read on the next line; the rows that read returns are the
                    // ones this pass sends.
                    permissionDao.markPermissionAsSyncing()

                    val pendingPermissions = permissionDao.getSyncingPermission()

                    Log.e(TAG, "Found ${pendingPermissions.size} permissions to sync")

                    // Logs only. The loop below does nothing, and the pass still ends with the
                    // completion log.
                    if (pendingPermissions.isEmpty()) {
                        Log.e(TAG, "No permissions to sync")
                    }

                    val successfulIds = mutableListOf<String>()
                    val failedIds = mutableListOf<String>()

                    for (permission in pendingPermissions) {



                        // Checked for each row. When the network is down, a row lands in neither
                        // list, so it is neither deleted nor reset in this pass.
                        if (CommonUtils.isNetworkAvailable(context = context)) {
                            val properties = permission.permissionData
                            // The row's isUpdate flag picks the endpoint. Both senders return
                            // false on an exception, so such a row counts as failed.
                            val success: Boolean? =
                                if (permission.isUpdate) this@PermissionSyncClass.sendPermissionToServerForUpdate(properties!!)
                                else this@PermissionSyncClass.sendPermissionToServerForInsert(properties!!)
                            if (success == true) {
                                Log.e(
                                    TAG,
                                    "Sync for Permission ID: " + permission.id.toString()
                                )
                                successfulIds.add(permission.id.toString())
                            } else {
                                Log.e(
                                    TAG,
                                    "Sync failed for Permission ID: " + permission.id.toString()
                                )
                                // Ids are kept as strings because the batch delete and reset calls
                                // take string lists.
                                failedIds.add(permission.id.toString())
                            }

                        }

                    }

                    // Delete synced permissions in one batch
                    if (successfulIds.isNotEmpty()) {
                        // Only rows the server accepted are removed, so a row whose send failed
                        // stays stored.
                        permissionDao.deletePermissionByIds(successfulIds)
                        Log.e(TAG, "Successfully synced and deleted permissions: $successfulIds")
                    }

                    // Reset failed permissions for retry in one batch
                    if (failedIds.isNotEmpty()) {
                        // Failed rows are reset together so a later pass can send them again.
                        permissionDao.resetFailedSyncs(failedIds)
                        Log.e(TAG, "Reset failed permissions for retry: $failedIds")
                    }
                    Log.e(TAG, "Sync completed successfully")


                } catch (e: Exception) {
                    // Any exception in the DAO calls or the loop ends the pass here. Rows already
                    // put in the lists are not deleted or reset in this pass.
                    Log.e(TAG, "Sync failed: ${e.message}")
                } finally {
                    // Runs on success and on failure, so the flag is cleared before syncMutex is
                    // released.
                    isSyncing = false
                }
            }
        }

    }


    /**
     * Serialises the map to a JSON string with Gson and parses it back into a JsonObject, which is
     * the type insertData takes.
     */
    suspend fun sendPermissionToServerForInsert(properties: Map<String, Any>): Boolean {
        var isSentToServer = false
        try {


            val gson = Gson()

            val jsonObject = JsonParser.parseString(gson.toJson(properties)).asJsonObject
            val response = RetrofitClientForPermission.apiService.insertData(jsonObject)
            Log.e(TAG, "insert" + response)
            // True only for a Retrofit response with a 2xx status code; any other status reports
            // the row as failed.
            return response.isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was caught above, so the result is false.
        return isSentToServer
    }

    /** As sendPermissionToServerForInsert, for a row that holds only the changed groups. */
    suspend fun sendPermissionToServerForUpdate(properties: Map<String, Any>): Boolean = try {
        // Uses the same conversion as the insert path. Any exception, including a network error,
        // becomes false, so the sync loop puts the row in the failed list.
        RetrofitClientForPermission.apiService.updateData(JsonParser.parseString(Gson().toJson(properties)).asJsonObject).isSuccessful
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Compares this context's package with the package the telecom service reports as the default
     * dialer.
     */
    fun Context.isDefaultDialer(): Boolean {
        var defaultDialerPackageName = ""

        try {
            // If the telecom service is missing or is not a TelecomManager, the result is false
            // and no comparison is made.
            val telecomManager =
                getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
                    ?: return false

            defaultDialerPackageName = telecomManager.defaultDialerPackage

            println("default dialer : $defaultDialerPackageName $packageName")

        } catch (e: Exception) {
            // An exception leaves the dialer name at its initial value, which is then used in the
            // comparison below.
            e.printStackTrace()
        }
        // The result is true only when the default dialer package exactly equals this context's
        // own package name.
        return packageName == defaultDialerPackageName
    }
}
