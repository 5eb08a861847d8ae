package com.demo.aftercall.jkanalytics.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stores the event and permission maps as JSON text. Whole numbers read back as Long, others as
 * Double, so a stored map sends the same numbers it was given.
 */
public class MapConverter {
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();

    @TypeConverter
    public static String fromMap(Map<String, Object> map) {
        return map == null ? null : GSON.toJson(map);
    }

    @TypeConverter
    public static Map<String, Object> toMap(String json) {
        return json == null ? null : GSON.fromJson(json, MAP_TYPE);
    }
}
