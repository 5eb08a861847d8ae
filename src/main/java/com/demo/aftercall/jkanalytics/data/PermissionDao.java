/*
 * Room queries that run permission_sync as a two-phase queue: one update claims the waiting rows,
 * a select reads the claimed ones, and each is then deleted or reset to wait again.
 */
package com.demo.aftercall.jkanalytics.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.demo.aftercall.permissionAnalytics.PermissionSyncModel;

import java.util.List;

/** The queue of permission-state rows, synced the same way as the CDO events. */
@Dao
public interface PermissionDao {
    @Insert
    long insert(PermissionSyncModel permission);

    /**
     * Rows inserted after this update stay unclaimed until the next pass.
     */
    @Query("UPDATE permission_sync SET isSyncing = 1 WHERE isSyncing = 0")
    void markPermissionAsSyncing();

    @Query("SELECT * FROM permission_sync WHERE isSyncing = 1")
    List<PermissionSyncModel> getSyncingPermission();

    @Query("DELETE FROM permission_sync WHERE id IN (:ids)")
    void deletePermissionByIds(List<String> ids);

    @Query("UPDATE permission_sync SET isSyncing = 0 WHERE id IN (:ids)")
    void resetFailedSyncs(List<String> ids);
}
