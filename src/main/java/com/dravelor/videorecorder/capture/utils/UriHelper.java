package com.dravelor.videorecorder.capture.utils;

import android.net.Uri;
import android.os.Build;

import java.io.File;

/** Turns local files into the URIs the players take. */
public class UriHelper {
    private static UriHelper instance;

    public static synchronized UriHelper getInstance() {
        if (instance == null) {
            instance = new UriHelper();
        }
        return instance;
    }

    public Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * From Android N a file:// URI leaving the app throws FileUriExposedException, so there the
     * plain path is given, which the player still reads as a local file.
     */
    public Uri toUriWithNPlus(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Uri.parse(file.getAbsolutePath());
        }
        return toUri(file);
    }
}
