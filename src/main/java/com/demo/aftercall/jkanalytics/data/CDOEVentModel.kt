package com.demo.aftercall.jkanalytics.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One after-call (CDO) analytics event waiting to be sent. cdoEventData is the request body, stored
 * as JSON. isSyncing marks the rows a sync pass has taken; a sent row is deleted.
 */
@Entity(tableName = "cdo_events")
data class CDOEVentModel(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val cdoEventData: MutableMap<String, Any>,
    val isSynced: Boolean = false,
    val isSyncing: Boolean = false
)
