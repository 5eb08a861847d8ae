/*
 * Helpers for the recorder's files: clearing the trim folder and turning a URI into a file path.
 */
package com.dravelor.videorecorder.capture;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /** Empties the folder of trimmed copies (ApplicationClass.TEMP_TRIM_VIDEO_PATH). */
    public static void deleteTempTrimVideos() {
        if (ApplicationClass.TEMP_TRIM_VIDEO_PATH == null) return;
        File[] files = new File(ApplicationClass.TEMP_TRIM_VIDEO_PATH).listFiles();
        // listFiles() gives null when the path is no folder or cannot be read.
        if (files == null) return;
        for (File file : files) {
            // Only plain files go; subfolders and their contents stay.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** The file path behind a content URI (its DATA column), or the path of a file URI. */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor; a missing DATA column throws and ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the query finds no row.
        return null;
    }
}
