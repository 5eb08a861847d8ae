package com.dravelor.videorecorder.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Intent keys and broadcast actions of the recorder, and the recording state that the screens,
 * the bubble and RecordService share. The state flags are the strings "true"/"false".
 */
public class Constant {

    public static final String KEY_COME_FROM = "KEY_COME_FROM";
    public static final String KEY_ACTO = "KEY_ACTO";
    public static final String START_RECORDING = "START_RECORDING";
    public static final String TAKE_SCREEN_SHOT = "TAKE_SCREEN_SHOT";
    public static final String STOP_RECORDING_AND_CAPTURE = "STOP_RECORDING_AND_CAPTURE";
    public static final String IS_RECORDING_START = "IS_RECORDING_START";
    public static final String SCREEN_RECORDING_INTENT_FILTER = "com.dravelor.videorecorder.SCREEN_RECORDING";
    public static final String SCREEN_CAPTURE_INTENT_FILTER = "com.dravelor.videorecorder.SCREEN_CAPTURE";

    public static String isRecordingStarted = "false";
    public static String isRecordingPause = "false";
    public static String isRecordingResume = "false";

    /** The screen-capture consent, kept for RecordService after ScreenCaptureActivity finishes. */
    public static int record_result_code;
    public static Intent record_data;

    /** Set when an image was deleted, so the gallery reloads its images on return. */
    public static boolean isNeedToRefreshImagesAfterDelete = false;

    /** Used by the editor when the video's metadata lacks a value. */
    public static final String DEFAULT_VIDEO_BITRATE = "8000k";
    public static final String DEFAULT_VIDEO_WIDTH = "720";
    public static final String DEFAULT_VIDEO_HEIGHT = "1280";
    public static final int DEFAULT_VIDEO_ROTATION = 0;

    /** Whether the file is still on disk; if not and showToast is set, says so. */
    public static boolean fileExists(String path, Context context, boolean showToast) {
        boolean exists = path != null && new File(path).exists();
        if (!exists && showToast) {
            Toast.makeText(context, context.getString(R.string.file_not_found_toast), Toast.LENGTH_SHORT).show();
        }
        return exists;
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String getDurationString(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** Shares the app's store link through the system chooser. */
    public static void shareUS(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.Share_this_app) + "\n"
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Opens a mail composer for feedback, with the app, its version and the device in the body.
     * A rating above 0 and a message, when given, are added to the body.
     */
    public static void gotoFeedBack(Activity activity, int rating, String message) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder body = new StringBuilder();
        if (message != null) body.append(message).append("\n\n");
        if (rating > 0) body.append("Rating: ").append(rating).append("\n");
        body.append(activity.getString(R.string.app_name)).append(" ").append(version)
                .append("\n").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback) + " - " + activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
