package com.demo.aftercall.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A call-back reminder: its title, alarm time (epoch ms), colour and the caller's number. */
@Entity(tableName = "reminders")
public class Reminder {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    public String title = "";

    public long time;

    public int color;

    @NonNull
    public String mobileNumber = "";
}
