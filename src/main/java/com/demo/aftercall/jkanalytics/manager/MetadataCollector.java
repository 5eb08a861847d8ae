package com.demo.aftercall.jkanalytics.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.demo.aftercall.utils.CommonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The device, app and network-location facts that go with the analytics rows. The location fields
 * stay empty until fetchLocationData gets an answer from the location service, whose address is the
 * system property "aftercall.location.url" (by default a server on this machine). It answers a GET
 * with a JSON object holding ip, city, region, zipcode and country.
 */
public class MetadataCollector {
    private static final String TAG = "MetadataCollector";
    private final Context context;
    private String ip = "";
    private String city = "";
    private String region = "";
    private String zipcode = "";
    private String country = "";

    public MetadataCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCountry() {
        return country;
    }

    /** Blocking; offline, or on any failure, the values from the last answer stay. */
    public void fetchLocationData(Context context) {
        if (!CommonUtils.INSTANCE.isNetworkAvailable(context)) return;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(
                    System.getProperty("aftercall.location.url", "http://localhost:8080/api/location")).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                ip = text(json, "ip");
                city = text(json, "city");
                region = text(json, "region");
                zipcode = text(json, "zipcode");
                country = text(json, "country");
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Location lookup failed: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
