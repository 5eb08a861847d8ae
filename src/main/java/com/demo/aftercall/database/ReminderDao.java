package com.demo.aftercall.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.demo.aftercall.model.Reminder;

import java.util.List;

@Dao
public interface ReminderDao {
    /** Returns the new row id, which becomes the reminder's id. */
    @Insert
    long insert(Reminder reminder);

    /** The reminders saved for one number, earliest first. */
    @Query("SELECT * FROM reminders WHERE mobileNumber = :mobileNumber ORDER BY time")
    List<Reminder> getReminderList(String mobileNumber);

    @Query("DELETE FROM reminders WHERE id = :id")
    void deleteReminderById(int id);
}
