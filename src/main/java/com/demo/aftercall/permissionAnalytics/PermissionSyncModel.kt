package com.demo.aftercall.permissionAnalytics

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so renaming a property does not change the payload.
 */
@Entity(tableName = "permission_sync")
data class PermissionSyncModel(
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,

    @SerializedName("permissionData")
    val permissionData: Map<String, Any>? = null,

    @SerializedName("isUpdate")
    val isUpdate: Boolean = false,

    @SerializedName("isSynced")
    val isSynced: Boolean = false,

    // Set while a sync pass holds the row (PermissionDao.markPermissionAsSyncing).
    val isSyncing: Boolean = false
)
