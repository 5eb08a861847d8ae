/*
 * Lazily builds, at most once per process, the Room database file permission_database that holds
 * the PermissionSyncModel rows, and serves the PermissionDao that drives their sync.
 */
package com.demo.aftercall.jkanalytics.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.demo.aftercall.permissionAnalytics.PermissionSyncModel;

/** The permission-state queue database, one per process. */
@Database(entities = {PermissionSyncModel.class}, version = 1, exportSchema = false)
@TypeConverters(MapConverter.class)
public abstract class PermissionDatabase extends RoomDatabase {
    private static volatile PermissionDatabase instance;

    public abstract PermissionDao permissionDao();

    // Double-checked locking under the class lock; the volatile field makes the built instance
    // visible to threads that skip the lock.
    public static PermissionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PermissionDatabase.class, "permission_database").build();
                }
            }
        }
        return instance;
    }
}
