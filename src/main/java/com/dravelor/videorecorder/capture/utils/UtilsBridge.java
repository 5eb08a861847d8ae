/*
 * Null-safe existence check: a null file counts as missing.
 */
package com.dravelor.videorecorder.capture.utils;

import java.io.File;

public class UtilsBridge {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
