package com.demo.aftercall.permissionAnalytics

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so renaming a property does not change the payload.
 */
data class PermissionSyncModel(
    @SerializedName("id")
    val id: Long = 0L,

    @SerializedName("permissionData")
    val permissionData: Map<String, Any>? = null,

    @SerializedName("isUpdate")
    val isUpdate: Boolean = false,

    @SerializedName("isSynced")
    val isSynced: Boolean = false
)
