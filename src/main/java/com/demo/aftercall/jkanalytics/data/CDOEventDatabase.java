/*
 * Lazily builds, at most once per process, the Room database behind the cdo_events queue and
 * serves its CDOEventDao; map columns pass through MapConverter as JSON text.
 */
package com.demo.aftercall.jkanalytics.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/** The CDO event queue database, one per process. */
@Database(entities = {CDOEVentModel.class}, version = 1, exportSchema = false)
@TypeConverters(MapConverter.class)
public abstract class CDOEventDatabase extends RoomDatabase {
    private static volatile CDOEventDatabase instance;

    public abstract CDOEventDao cdoEventDao();

    // Double-checked locking: the outer check skips the lock once built, and the inner one stops
    // two first callers from both building. Only the first caller's context counts.
    public static CDOEventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CDOEventDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), CDOEventDatabase.class, "cdo_event_database").build();
                }
            }
        }
        return instance;
    }
}
