/*
 * Gives the whole process one shared Room database holding the reminders table. It is built lazily
 * on the first getInstance call, and callers reach its rows through reminderDao.
 */
package com.demo.aftercall.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.demo.aftercall.model.Reminder;

/** The call-back reminder database, one per process. */
@Database(entities = {Reminder.class}, version = 1, exportSchema = false)
public abstract class ReminderDatabase extends RoomDatabase {
    // Declared volatile so that a thread which skips the lock still sees a fully built database,
    // never one that is only partly published.
    private static volatile ReminderDatabase instance;

    public abstract ReminderDao reminderDao();

    public static ReminderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ReminderDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so the database does not hold an
                    // activity alive; the context passed on any later call is ignored.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ReminderDatabase.class, "reminder_database")
                            // ReminderFragment reads and writes on the main thread.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
