/*
 * Plays a chosen video full-screen as the subject of a screen recording and, for reaction
 * recordings, overlays a draggable front-camera preview. Tapping the start button opens
 * ScreenCaptureActivity with a PendingIntent whose broadcast reaches screenCaptureResultReceiver.
 * On RESULT_OK that receiver saves the capture result in Constant, starts RecordService and
 * broadcasts "play" to recordStatusReceiver, which starts playback and sets isRecordingRunning. A
 * double tap or a stop broadcast calls stopRecordingVideo, which resets the Constant flags, stops
 * the service and opens PreparingVideoAdLoadingActivity. Both receivers are registered in onCreate
 * and unregistered in onDestroy.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.RepeatModeUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.receiver.BroadCastReceivers;
import com.dravelor.videorecorder.capture.service.Floating_service;
import com.dravelor.videorecorder.capture.service.RecordService;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.DoubleClickListener;
import com.dravelor.videorecorder.capture.utils.OnDragTouchListener;
import com.dravelor.videorecorder.capture.utils.UriHelper;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class ReactToVideoActivity extends CommonActivity {
    private static final String TAG = "ReactToVideoActivity";

    private LinearLayout loutRootView;
    private PlayerView playerView;
    private FrameLayout cardPreviewView;
    PreviewView previewCameraView;
    private SimpleExoPlayer simpleExoPlayer;
    private ImageView imgStartRecording;
    private ImageView imgBack;

    private TextView txtVideoTitle;
    private String strVideoUrl;
    private AppEnum.FileSelectionType fileSelectionType;
    private ImageView imgPreviewSize;
    /**
     * Static, so every instance of this screen shares it. It is set true only by the "play" status
     * and false by "permission_canceled" or stopRecordingVideo. It decides whether
     * stopRecordingVideo acts and whether back is ignored.
     */
    public static boolean isRecordingRunning = false;

    /**
     * Each tap on imgPreviewSize steps through SMALL, MEDIUM, LARGE, then back to SMALL.
     * resizePreviewView maps these to squares of 120, 180 and 240 dp.
     */
    private AppEnum.PreviewViewSize previewViewSize = AppEnum.PreviewViewSize.MEDIUM;
    private AppEnum.RecordingType recordingType;
    /**
     * Holds the path from the first "record_status_file_created" broadcast. While it is non-null,
     * later file paths are ignored.
     */
    File outputFile;

    /**
     * Listens on "record_status_update". It switches on the value of
     * "record_status_update_started", or records a file path when that key is absent and
     * "record_status_file_created" is present.
     */
    BroadCastReceivers recordStatusReceiver = new BroadCastReceivers() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().containsKey("record_status_update_started")) {
                String recordStatus = intent.getExtras().getString("record_status_update_started");
                Log.e("Call message react", "onReceive: " + recordStatus);
                // Turning the controller off removes the on-screen controls, so the video can't be
                // paused or seeked from them while it is being recorded.
                if (Objects.equals(recordStatus, "play")) {
                    isRecordingRunning = true;
                    playerView.setUseController(false);
                    startPlayer();
                    imgStartRecording.setVisibility(View.INVISIBLE);

                } else if (Objects.equals(recordStatus, "permission_canceled")) {
                    // Undoes the "play" branch step by step and shows the start button again so
                    // the user can retry.
                    isRecordingRunning = false;
                    playerView.setUseController(true);
                    stopPlayer();
                    imgStartRecording.setVisibility(View.VISIBLE);
                } else if (Objects.equals(recordStatus, Constant.STOP_RECORDING_AND_CAPTURE)) {
                    // No-op unless isRecordingRunning is true, so a stop that arrives before
                    // playback started changes nothing.
                    stopRecordingVideo();
                }
            } else if (intent.getExtras().containsKey("record_status_file_created")) {
                String strFilePath = intent.getExtras().getString("record_status_file_created");
                // Only the first reported path is kept. A second broadcast while outputFile is set
                // is dropped.
                if (outputFile == null) {
                    outputFile = new File(strFilePath);
                }

            }
        }
    };

    /**
     * Stays null until a capture result comes back with RESULT_OK. stopRecordingVideo builds one
     * if it is still null.
     */
    private Intent serviceIntent = null;
    /**
     * Receives the broadcast fired through the PendingIntent built in init, whose action is
     * Constant.SCREEN_RECORDING_INTENT_FILTER.
     */
    private final BroadcastReceiver screenCaptureResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 equals Activity.RESULT_CANCELED, not RESULT_OK (-1). A null intent
            // or a missing extra therefore falls through to the denied toast.
            int resultCode = 0;
            if (intent != null) {
                resultCode = intent.getIntExtra(Floating_service.EXTRA_RESULT_CODE, 0);
            }
            Intent data = null;
            if (intent != null) {
                data = intent.getParcelableExtra(Floating_service.EXTRA_RESULT_DATA);
            }
            if (resultCode == Activity.RESULT_OK) {
                // The result code and data go into static fields on Constant, not into
                // serviceIntent, so the service intent carries only the START_RECORDING action.
                Constant.record_result_code = resultCode;
                Constant.record_data = data;
                Log.e("Call screen capture", "onReceive: " + resultCode);
                serviceIntent = new Intent(context, RecordService.class);
                serviceIntent.setAction(Constant.START_RECORDING);
                // From Android O a background-started service must be started as a foreground
                // service. Older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(ReactToVideoActivity.this, serviceIntent);
                } else {
                    startService(serviceIntent);
                }
                // This goes to the "record_status_update" action that recordStatusReceiver listens
                // on. That is what sets isRecordingRunning and starts playback.
                sendBroadcast(new Intent("record_status_update").putExtra("record_status_update_started", "play"));
                // Tells "broadcast_action" listeners that recording started, using the same action
                // key that stopRecordingVideo later sends "stop" on.
                sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", Constant.START_RECORDING));
            } else {
                // The toast is posted to the UI thread and skipped if the activity is finishing or
                // destroyed, because a result may arrive after the screen has closed.
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        Toast.makeText(context, getString(R.string.cast_denied), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.hideStatusBarAndNavigationBar(this);
        setContentView(R.layout.activity_react_to_video);

        // All three extras are optional. Without VIDEO_URL the player shows an error toast.
        // Without RECORDING_TYPE the camera overlay stays hidden.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppConstants.VIDEO_URL)) {
                strVideoUrl = getIntent().getExtras().getString(AppConstants.VIDEO_URL);
            }
            if (getIntent().getExtras().containsKey(AppConstants.RECORDING_TYPE)) {
                recordingType = (AppEnum.RecordingType) getIntent().getExtras().getSerializable(AppConstants.RECORDING_TYPE);
            }
            if (getIntent().getExtras().containsKey(AppConstants.FILE_SELECTION_TYPE)) {
                fileSelectionType = (AppEnum.FileSelectionType) getIntent().getExtras().getSerializable(AppConstants.FILE_SELECTION_TYPE);
            }
        }

        // Both receivers are registered before init wires the start button, so a capture result
        // can't arrive before a receiver exists. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to them.
        ContextCompat.registerReceiver(this, recordStatusReceiver, new IntentFilter("record_status_update"), ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter screenCaptureIntentFilter = new IntentFilter(Constant.SCREEN_RECORDING_INTENT_FILTER);
        ContextCompat.registerReceiver(this, screenCaptureResultReceiver, screenCaptureIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Must run before init, which dereferences every view field assigned here.
        FindViewByID();
        init();
    }

    private void FindViewByID() {
        loutRootView = findViewById(R.id.loutRootView);
        playerView = findViewById(R.id.playerView);
        cardPreviewView = findViewById(R.id.cardPreviewView);
        previewCameraView = findViewById(R.id.previewCameraView);
        imgStartRecording = findViewById(R.id.imgStartRecording);
        imgPreviewSize = findViewById(R.id.imgPreviewSize);
    }

    private void init() {
        // Only REACT_TO_VIDEO shows the camera. Any other type, including a null one from missing
        // extras, takes the else branch.
        if (recordingType == AppEnum.RecordingType.REACT_TO_VIDEO) {
            imgPreviewSize.setVisibility(View.VISIBLE);
            cardPreviewView.setVisibility(View.VISIBLE);
            previewCameraView.setVisibility(View.VISIBLE);
            // Applies the starting MEDIUM size (180 dp) before the camera binds.
            resizePreviewView();

            cardPreviewView.setOnTouchListener(new OnDragTouchListener(cardPreviewView));
            startCamera();
            imgPreviewSize.setOnClickListener(v -> {
                if (previewViewSize == AppEnum.PreviewViewSize.SMALL) {
                    previewViewSize = AppEnum.PreviewViewSize.MEDIUM;
                    resizePreviewView();
                } else if (previewViewSize == AppEnum.PreviewViewSize.MEDIUM) {
                    previewViewSize = AppEnum.PreviewViewSize.LARGE;
                    resizePreviewView();
                } else {
                    previewViewSize = AppEnum.PreviewViewSize.SMALL;
                    resizePreviewView();
                }
            });
        } else {
            imgPreviewSize.setVisibility(View.GONE);
            cardPreviewView.setVisibility(View.GONE);
            previewCameraView.setVisibility(View.GONE);
        }
        // Runs for every recording type. The video plays whether or not the camera overlay is
        // shown.
        setUpPlayerViewMedia();

        // Double tap anywhere on the screen stops the recording
        loutRootView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                stopRecordingVideo();
            }

            @Override
            public void onSingleClick(View v) {
            }
        });
        // Constant.isRecordingStarted is a string compared case-insensitively with "false". Any
        // other value, including null-safe mismatches like "true", shows the wait toast instead.
        imgStartRecording.setOnClickListener(v -> {
            if (Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                // Hidden right away to block repeat taps. It becomes visible again on
                // "permission_canceled" or after a stop.
                imgStartRecording.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(ReactToVideoActivity.this, ScreenCaptureActivity.class);
                intent.putExtra(Constant.KEY_COME_FROM, Constant.START_RECORDING);
                // The PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT, so repeated taps
                // reuse one PendingIntent instead of stacking new ones. FLAG_IMMUTABLE stops the
                // receiver of the extra from changing its action.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, PendingIntent.getBroadcast(ReactToVideoActivity.this, 0, new Intent(Constant.SCREEN_RECORDING_INTENT_FILTER), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Please wait for the current recording to finish", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This does nothing unless a recording is running. serviceIntent is assigned when a capture
     * result arrives with RESULT_OK, or here when this screen was recreated during the recording.
     */
    public void stopRecordingVideo() {
        if (isRecordingRunning) {
            try {
                // The flag is cleared first, so a second stop trigger, such as a double tap plus a
                // stop broadcast, returns at the guard above.
                isRecordingRunning = false;
                playerView.setUseController(true);
                // Resetting these string flags to "false" is what lets the start button's check in
                // init pass again.
                Constant.isRecordingPause = "false";
                Constant.isRecordingResume = "false";
                Constant.isRecordingStarted = "false";
                sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", "stop"));
                sendBroadcast(new Intent("broadcast_action").putExtra("notification_typ", false));
                sendBroadcast(new Intent("broadcast_action_switch").putExtra("notification_type_switch", "timerisoff"));
                stopPlayer();
                if (serviceIntent == null) {
                    serviceIntent = new Intent(this, RecordService.class);
                }
                if (serviceIntent.getComponent() != null) {
                    stopService(serviceIntent);
                } else {
                    Log.e(TAG, "Service Intent is not properly initialized");
                    return;
                }
                sendBroadcast(new Intent("com.erasoft.screenrecorder.UPDATE_BUTTON"));
                imgStartRecording.setVisibility(View.VISIBLE);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // Reads the path under the default SharedPreferences key "path". It falls back to
                // the literal "false" when unset and still passes that on as videoPath.
                String strFilePath = preferences.getString("path", "false");
                Intent intent = new Intent(this, PreparingVideoAdLoadingActivity.class);
                intent.putExtra("videoPath", strFilePath);
                intent.putExtra("VIDEO_PROCESSING_PAGE_TYPE", AppEnum.VideoProcessingPageType.SHARE_RECORDING);
                startActivity(intent);
                // Finishing here means back from the next screen doesn't return to this one.
                finish();

            } catch (Exception e) {
            }
        }
    }

    /**
     * The LayoutParams cast requires cardPreviewView's parent to be a RelativeLayout. Any other
     * parent throws, and the catch below prints it. For example, LARGE at 240 dp on a display with
     * density 2.0 gives 480 px; the int cast truncates fractions.
     */
    private void resizePreviewView() {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardPreviewView.getLayoutParams();
            float sizeInDp;
            switch (previewViewSize) {
                case SMALL:
                    sizeInDp = 120;
                    break;
                case MEDIUM:
                    sizeInDp = 180;
                    break;
                case LARGE:
                    sizeInDp = 240;
                    break;
                default:
                    sizeInDp = 120;
            }
            int widthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, getResources().getDisplayMetrics());
            int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, getResources().getDisplayMetrics());
            layoutParams.width = widthInPx;
            layoutParams.height = heightInPx;
            // Keeps the overlay anchored to the parent's end edge after each resize.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            cardPreviewView.setOnTouchListener(null);
            // The drag listener is replaced with a fresh OnDragTouchListener on every resize.
            cardPreviewView.setOnTouchListener(new OnDragTouchListener(cardPreviewView));
            cardPreviewView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ProcessCameraProvider arrives asynchronously, and the listener runs on the main executor. If
     * get() fails, cameraProvider stays null and the unbindAll call below throws into the catch,
     * which logs it.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            ProcessCameraProvider cameraProvider = null;
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Build preview use case
            androidx.camera.core.Preview preview = new androidx.camera.core.Preview.Builder().build();
            // Frames from the preview use case are drawn into previewCameraView.
            preview.setSurfaceProvider(previewCameraView.getSurfaceProvider());
            // Use the front camera
            CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll();

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(this, cameraSelector, preview);
            } catch (Exception exc) {
                Log.e("TAG", "Use case binding failed", exc);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * imgBack routes through onBackPressed, so it is ignored while a recording runs.
     */
    private void setUpControllerView() {
        imgBack = findViewById(R.id.imgBack);
        txtVideoTitle = findViewById(R.id.txtVideoTitle);
        imgBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The player is built before the URL checks. An early return leaves it unattached to
     * playerView, and onDestroy still releases it. On success it is prepared but paused; playback
     * starts only on the "play" status.
     */
    private void setUpPlayerViewMedia() {
        try {
            setUpControllerView();
            simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this);
            simpleExoPlayer.clearMediaItems();
            // REPEAT_MODE_ALL loops the video for the whole recording. The REPEAT_TOGGLE_MODE_NONE
            // setting further down keeps the controls from offering another mode.
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            if (strVideoUrl == null || strVideoUrl.isEmpty()) {
                Toast.makeText(this, getString(R.string.video_source_not_valid), Toast.LENGTH_SHORT).show();
                return;
            }
            ProgressiveMediaSource videoSource;
            // REACT_TO_YOUTUBE passes strVideoUrl straight to the player as a URI. Every other
            // selection type treats it as a local file path, which must exist and be readable.
            if (fileSelectionType == AppEnum.FileSelectionType.REACT_TO_YOUTUBE) {
                MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(strVideoUrl);
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            } else {
                File videoFile = new File(strVideoUrl);
                if (!videoFile.exists() || !videoFile.canRead()) {
                    Toast.makeText(this, getString(R.string.video_file_missing), Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(UriHelper.getInstance().toUriWithNPlus(videoFile).toString());
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            simpleExoPlayer.addMediaSource(videoSource);
            // Starts at window 0, position 0 ms, the first item of the single-source playlist.
            simpleExoPlayer.seekTo(0, 0L);
            simpleExoPlayer.prepare();
            simpleExoPlayer.setPlayWhenReady(false);
            playerView.setPlayer(simpleExoPlayer);
            playerView.setKeepScreenOn(true);
            playerView.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_NONE);
        } catch (Exception e) {
            if (!isFinishing() && !isDestroyed()) {
                Toast.makeText(this, getString(R.string.video_load_error), Toast.LENGTH_SHORT).show();
            }
            Log.e(TAG, "setUpPlayerViewMedia: Error setting up media source: " + e.getMessage(), e);
        }
    }

    /**
     * Calls play only when not already playing, so repeated "play" statuses are harmless.
     */
    private void startPlayer() {
        if (simpleExoPlayer != null) {
            if (!simpleExoPlayer.isPlaying()) {
                simpleExoPlayer.play();
            }
        }
    }

    /**
     * ExoPlayer's stop moves the player to its idle state, and it must be prepared again before it
     * can play. A paused player is left as is, because isPlaying is false.
     */
    private void stopPlayer() {
        if (simpleExoPlayer != null) {
            if (simpleExoPlayer.isPlaying()) {
                simpleExoPlayer.stop();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses, keeping the prepared media so the video can resume.
        if (simpleExoPlayer != null) simpleExoPlayer.pause();
    }

    /**
     * Each cleanup step has its own try, so a failure in one, such as unregisterReceiver throwing
     * for a receiver that isn't registered, doesn't skip the others.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenCaptureResultReceiver);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            stopPlayer();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.clearMediaItems();
                simpleExoPlayer.release();
                simpleExoPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(recordStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While recording, back does nothing; the recording ends by double tap or a stop broadcast
        // instead.
        if (isRecordingRunning) {
            return;
        } else {
            super.onBackPressed();
        }
    }

}
