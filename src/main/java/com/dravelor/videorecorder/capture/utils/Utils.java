/*
 * Static helpers shared across the app: the notification channel that ScreenCaptureService's
 * foreground notification posts to, the recording output folders, permission and first-run guide
 * checks, MediaStore and MediaMetadataRetriever lookups for videos, and window and night-mode
 * switches. IS_TIMER_START and the two path strings are public mutable statics, and nothing here
 * resets them.
 */
package com.dravelor.videorecorder.capture.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.GuidePermissionActivity;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.permission.PermissionUtilKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /** 1 while a start countdown runs; back presses and bubble taps are ignored meanwhile. */
    public static int IS_TIMER_START = 0;

    /**
     * Shared by createNotificationChannels and the capture service's notification builder.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "screen_recorder_channel";

    /**
     * Recordings go to Movies/<in_app_name>/Recorded Videos: the gallery lists only files whose
     * folder is "Recorded Videos", and the editor saves beside them. The app folder's name is the
     * value of R.string.in_app_name.
     */
    public static String STR_OUTPUT_VIDEO_MAIN_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            + File.separator + "Screen Recorder";
    /**
     * Built once when the class loads, e.g. <Movies>/Screen Recorder/Recorded Videos; assigning
     * STR_OUTPUT_VIDEO_MAIN_PATH later does not update it.
     */
    public static String STR_OUTPUT_VIDEO_PATH = STR_OUTPUT_VIDEO_MAIN_PATH + File.separator + "Recorded Videos";

    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only from Android O, where channels exist. Repeating the call with the same id
            // doesn't create a second channel, and the null sound keeps the high-importance
            // notifications silent.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.in_app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android O this list holds only the caller's own services, which covers checks of
        // this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTiramisuPlus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // With no active network, getActiveNetwork gives null and so do the capabilities, so the
        // result is false. The internet capability means the network claims internet access, not
        // that access was validated.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isEmptyVal(String value) {
        // Null and whitespace-only strings both count as empty.
        return value == null || value.trim().isEmpty();
    }

    @SuppressWarnings("deprecation")
    public static void hideStatusBarAndNavigationBar(Activity activity) {
        // In sticky immersive mode a swipe brings the bars back briefly, and they hide again
        // without any further call.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void changeDarkLightMode(boolean isNightMode) {
        // Sets the default for the whole process; AppCompat recreates started activities to apply
        // it.
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** The video's length as "m:ss" (or "h:mm:ss"); "0:00" when it can't be read. */
    public static String getTimeDuration(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content")) {
                retriever.setDataSource(activity, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is milliseconds as a decimal string; a missing value counts as 0.
            return Constant.getDurationString(duration == null ? 0 : Integer.parseInt(duration));
        } catch (Exception e) {
            return Constant.getDurationString(0);
        } finally {
            // Release is guarded so that a failure there cannot replace the returned string.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The item's index in the full list, matched by path; -1 when it isn't there. */
    public static int getOriginalVideoItemPos(List<Video_Model> list, Video_Model item) {
        for (int i = 0; i < list.size(); i++) {
            // Items with a null path are skipped, the first equal path wins, and an item whose own
            // path is null matches nothing.
            if (list.get(i).getVideopath() != null && list.get(i).getVideopath().equals(item.getVideopath())) {
                return i;
            }
        }
        return -1;
    }

    public static ArrayList<Video_Model> getSelectedPathsFromSparseArray(SparseArray<Video_Model> selected) {
        ArrayList<Video_Model> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the list follows ascending key order; an empty
        // array gives an empty list.
        for (int i = 0; i < selected.size(); i++) {
            list.add(selected.valueAt(i));
        }
        return list;
    }

    /** The video's MediaStore row (found by its path), which delete requests take; null when MediaStore holds no row for it. */
    public static Uri getUriFromFile(Context context, String path) {
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
            // The DATA column must equal the path exactly; with several rows the first is used,
            // and try-with-resources closes the cursor.
            return cursor != null && cursor.moveToFirst() ? ContentUris.withAppendedId(collection, cursor.getLong(0)) : null;
        }
    }

    /** Opens the privacy policy, whose address is the manifest meta-data "privacy_policy_url". */
    public static void goToPrivacyPolicy(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString("privacy_policy_url");
            // Missing meta-data or a blank value opens nothing; a failed start, e.g. no app for
            // the link, is caught and printed.
            if (!isEmptyVal(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether everything a recording needs is granted. */
    public static boolean checkPermissionGranted(Activity activity) {
        return PermissionUtilKt.isAllPermissionGranted(activity);
    }

    /** Shows the recording guide once; later calls do nothing. */
    public static void openGuidePermissionScreen(Activity activity) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance(activity);
        if (!preferencesManager.isRecordingGuideShown(activity)) {
            // The flag is saved before the start, so a call made before the guide opens still
            // finds it set.
            preferencesManager.setRecordingGuideShown(activity, true);
            activity.startActivity(new Intent(activity, GuidePermissionActivity.class));
        }
    }
}
