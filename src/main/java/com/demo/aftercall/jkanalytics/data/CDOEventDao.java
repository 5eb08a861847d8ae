package com.demo.aftercall.jkanalytics.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Store-and-forward queue of CDO events: a sync pass marks the waiting rows, reads them back,
 * deletes the sent ones and hands the failed ones back for the next pass.
 */
@Dao
public interface CDOEventDao {
    @Insert
    long insert(CDOEVentModel event);

    @Query("UPDATE cdo_events SET isSyncing = 1 WHERE isSyncing = 0")
    void markCDOEventAsSyncing();

    @Query("SELECT * FROM cdo_events WHERE isSyncing = 1")
    List<CDOEVentModel> getSyncingCDOEvent();

    @Query("DELETE FROM cdo_events WHERE id IN (:ids)")
    void deleteCDOEventByIds(List<String> ids);

    @Query("UPDATE cdo_events SET isSyncing = 0 WHERE id IN (:ids)")
    void resetFailedSyncs(List<String> ids);
}
