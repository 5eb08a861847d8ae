// Stand-in for the rate-us dialog library (com.custom.rateusdialog), which the registry doesn't serve:
// its preference and network helpers.
package com.custom.rateusdialog.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Reads and writes a boolean in named private preferences, and tells whether the active network
 * reports internet capability.
 */
public final class Utils {
    private Utils() {
    }

    public static boolean getBooleanPreferences(Context context, String prefName, String key, boolean defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreferences(Context context, String prefName, String key, boolean value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
