/*
 * Lazily builds, once per process, a Room database in the file event_database with the same
 * CDOEVentModel entity, so it holds its own cdo_events table apart from CDOEventDatabase's.
 */
package com.demo.aftercall.jkanalytics.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/** The analytics SDK's event database, one per process. */
@Database(entities = {CDOEVentModel.class}, version = 1, exportSchema = false)
@TypeConverters(MapConverter.class)
public abstract class EventDatabase extends RoomDatabase {
    private static volatile EventDatabase instance;

    // EventDao declares no queries, so this accessor reads and writes nothing.
    public abstract EventDao eventDao();

    public static EventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), EventDatabase.class, "event_database").build();
                }
            }
        }
        return instance;
    }
}
