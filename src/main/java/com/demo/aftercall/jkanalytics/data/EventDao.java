package com.demo.aftercall.jkanalytics.data;

import androidx.room.Dao;

/** Access to the analytics SDK's event database; EventManager opens it and queries nothing yet. */
@Dao
public interface EventDao {
}
