/*
 * Bridges a finished recording to the next screen. It reads the page type and the video path from
 * the intent, falling back to the saved "path" preference, and asks the media scanner to index the
 * file. Then, on the main thread, it queries MediaStore for that path and builds one Video_Model.
 * Depending on the page type, the model is stored for the share screen or added to a list for the
 * recorder screen, and after a one-second delay the matching activity starts and this one
 * finishes.
 */
package com.dravelor.videorecorder.capture.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreparingVideoAdLoadingActivity extends CommonActivity {

    private static final String TAG = PreparingVideoAdLoadingActivity.class.getSimpleName();

    private final List<Video_Model> videodetail = new ArrayList<>();
    private Video_Model videosModel;
    /**
     * Nothing here assigns this field, so it keeps Java's default of 0 and "videopos" points at
     * the first entry of videodetail.
     */
    private int position;


    /**
     * Null when the intent carries no "VIDEO_PROCESSING_PAGE_TYPE" extra.
     */
    private AppEnum.VideoProcessingPageType videoProcessingPageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preparing_video_ad_loading);

        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("VIDEO_PROCESSING_PAGE_TYPE")) {
                    videoProcessingPageType = (AppEnum.VideoProcessingPageType) getIntent().getExtras().getSerializable("VIDEO_PROCESSING_PAGE_TYPE");
                }
                // getData runs only when the intent has extras; without them no scan starts and
                // the screen stays open.
                getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "onCreate: " + e.getMessage());
        }

    }

    // Resolve the video path, wait for the media scan, then fetch its details
    private void getData() {
        Log.e(TAG, "getData: " + videoProcessingPageType);
        String path;
        if (getIntent() != null && getIntent().getExtras() != null) {
            path = (String) getIntent().getExtras().getSerializable("videoPath");
            // A missing "videoPath" extra falls back to the preference stored under "path", with
            // "false" as the default string.
            if (path == null)
                path = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("path", "false");
        } else
            path = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("path", "false");

        // The MediaStore query runs on the main thread once the scan has answered, so nothing
        // waits for the scan here.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, new String[]{"video/mp4"}, (scannedPath, uri) -> runOnUiThread(() -> fetchVideoDetails(scannedPath)));
    }

    // Fetch video details from MediaStore
    private void fetchVideoDetails(String path) {
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};

        // The row must match the DATA column exactly against the scanned path; try-with-resources
        // closes the cursor on every exit.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {

            // Only the first matching row is used. With no row, nothing is built and no navigation
            // happens.
            if (cursor != null && cursor.moveToFirst()) {
                populateVideoDetails(cursor);
            }

        } catch (Exception e) {
            // The toast is skipped once the activity is finishing or destroyed, since it would use
            // a dead context.
            if (!isFinishing() && !isDestroyed())
                Toast.makeText(this, getString(R.string.video_file_missing), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "fetchVideoDetails: Error: " + e.getMessage(), e);
        }
    }

    // Populate video details into videoModel
    private void populateVideoDetails(Cursor cursor) {
        // Columns are looked up by name. The size comes from the file on disk and the duration
        // from the file's metadata.
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        long duration = extractVideoDuration(videoPath);

        Video_Model videoModel = new Video_Model();
        videoModel.setVideoid(id);
        videoModel.setVideoname(videoName);
        videoModel.setVideopath(videoPath);
        videoModel.setLength(new File(videoPath).length());
        videoModel.setDuration(duration);

        if (videoProcessingPageType == AppEnum.VideoProcessingPageType.SHARE_RECORDING) {
            videosModel = videoModel;
        } else {
            videodetail.add(videoModel);
        }
        navigateToNextScreen();
    }

    // Extract video duration using MediaMetadataRetriever
    private long extractVideoDuration(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            // Duration is in milliseconds. A missing key gives null, parseLong throws on it, and
            // the catch returns 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e(TAG, "extractVideoDuration: Error: " + e.getMessage(), e);
            return 0;
        }
    }

    private void navigateToNextScreen() {
        // Posted to the main looper with a fixed one-second delay before the next screen opens.
        new Handler(Looper.getMainLooper()).postDelayed(this::checkForAdsAndMoveForward, 1000);
    }

    // Navigate to the next screen based on the page type
    private void checkForAdsAndMoveForward() {
        Log.e("type", "checkForAdsAndMoveForward: " + videoProcessingPageType);
        // A screen the user has left (Back during the delay) opens nothing.
        if (isFinishing()) return;
        if (videoProcessingPageType == AppEnum.VideoProcessingPageType.VIDEO_RECORDER) {
            launchVideoRecorderScreen();
        } else {
            launchShareRecordingScreen();
        }
    }

    // Launch VideoRecorder screen
    private void launchVideoRecorderScreen() {
        Intent intent = new Intent(PreparingVideoAdLoadingActivity.this, video_recorder.class);
        // The model list and its index go to the recorder screen under the keys "videodetail" and
        // "videopos".
        intent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) videodetail);
        intent.putExtra("videopos", position);
        intent.putExtra("IS_PREPARING_VIDEO_SHOW_AD", true);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    // Launch ShareRecording screen
    public void launchShareRecordingScreen() {
        Intent intent = new Intent(this, ShareRecordingActivity.class);
        intent.putExtra(AppConstants.VIDEO_MODEL_ITEM, videosModel);
        intent.putExtra("IS_PREPARING_VIDEO_SHOW_AD", true);
        startActivity(intent);
        // Finishing here likewise keeps the preparing screen off the back stack behind the share
        // screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Defers to the default Back handling, which finishes the activity, so the isFinishing
        // check in checkForAdsAndMoveForward stops a pending launch.
        super.onBackPressed();
    }
}
