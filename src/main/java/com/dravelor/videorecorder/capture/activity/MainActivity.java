/*
 * Home screen of a screen recorder. It starts, pauses, resumes and stops a recording by exchanging
 * broadcasts with a screen-capture activity and a recording service. Its buttons follow the
 * recording state, which is held in static string flags compared against "true" and "false". A
 * message Handler drives a shared elapsed-time counter: it redraws the start label every second
 * while recording and restores the label on pause or stop. Taps on feature cards store the chosen
 * action in BUTTON_CLICK and request any missing runtime permissions, and the permission callbacks
 * resume that action once access is granted. It also shows a consent-gated banner ad, shows an
 * overlay-permission popup while overlays are not allowed, and gates exit behind a rating dialog
 * or a double back press.
 */
package com.dravelor.videorecorder.capture.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.custom.rateusdialog.RateUsDialog;
import com.custom.rateusdialog.utils.LibraryInterface;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.LoadAdError;
import com.dravelor.videorecorder.capture.ApplicationClass;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.FileUtils;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.ads.AdManager;
import com.dravelor.videorecorder.capture.ads.OnAdCallBack;
import com.dravelor.videorecorder.capture.ads.gmac.GMAConstants;
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager;
import com.dravelor.videorecorder.capture.dialogs.SelectSourceDialog;
import com.dravelor.videorecorder.capture.extenstions.ViewExtensionsKt;
import com.dravelor.videorecorder.capture.permission.PermissionUtilKt;
import com.dravelor.videorecorder.capture.receiver.BroadCastReceivers;
import com.dravelor.videorecorder.capture.service.Floating_service;
import com.dravelor.videorecorder.capture.service.RecordService;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.FirebaseEventUtils;
import com.dravelor.videorecorder.capture.utils.HelperClass;
import com.dravelor.videorecorder.capture.utils.IncrementTimerCounter;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;

public class MainActivity extends CommonActivity {

    private static final int PERMISSION_CODE = 1;
    /**
     * Set to the running instance in onCreate. The overlay-permission result callback recreates
     * the activity through this reference.
     */
    static MainActivity mainActivity = null;
    PreferencesManager preferenceManager;
    /**
     * Holds the last intent used to start RecordService. It is built either in
     * screenCaptureResultReceiver or in onActivityResult.
     */
    private Intent serviceIntent = null;
    private ImageView imgStartRecording, imgPauseRecording, imgPlayRecording, imgSettings, imgClosePermissionPopup;
    private TextView txtStartRecording,txtPermissionAllowBtn;
    private CardView cardMyRecording, cardReactToVideo, cardCommentary;
    private Button btnStopRecording;
    private LinearLayout loutActions;
    private ConstraintLayout permissionPopup;
    /**
     * Records which action the user chose, so the permission callbacks know what to resume: 1
     * start recording, 2 react to video, 3 commentary, 4 my recordings. Each click handler sets it
     * before checking permissions; the default of 1 means a permission result with no prior tap
     * resumes recording.
     */
    private int BUTTON_CLICK = 1;
    /**
     * Becomes 1 only when the launching intent carries flagOverlay=1. adLoad then skips the
     * consent refresh and asks canRequestAds directly.
     */
    int flagOverlay = 0;
    private static final int REQUEST_PERMISSION_CODE = 100;
    /**
     * Path of the latest recording. init loads it from default shared preferences under "path",
     * with "false" when unset. recordingStateReceiver replaces it, and the stop button passes it
     * to the media scanner.
     */
    String path;
    Dialog progressDialog;
    String message;
    ActivityResultLauncher<Intent> permissionLauncher;

    View shimmerLayout ;
    ShimmerFrameLayout shimmerView ;


    /**
     * Interprets the string extra "notification_typ". "true" or "false" is copied into
     * Constant.isRecordingStarted and the buttons are re-synced. "pause" and "play" toggle the
     * icons and the timer and relay the command onward. Any other non-null value is taken as the
     * recording's file path.
     */
    BroadCastReceivers recordingStateReceiver = new BroadCastReceivers() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                message = intent.getExtras().getString("notification_typ");
                if (message != null) {
                    Log.e("msg", "onReceive: " + message);
                    // The comparisons ignore case, so "TRUE" is also copied verbatim into the
                    // static flag, and updateButtonState compares it the same way.
                    if (message.equalsIgnoreCase("true") || (message.equalsIgnoreCase("false"))) {
                        Constant.isRecordingStarted = intent.getExtras().getString("notification_typ");

                        if (message.equalsIgnoreCase("false")) {
                            // Use Handler to post the updateButtonState() method to the main thread after a small delay
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                updateButtonState(); // This will run on the main thread
                            }, 500);
                        } else {
                            updateButtonState(); // Call immediately if not false
                        }

                    }//False means stop recording
                    else if (message.equalsIgnoreCase("pause")) {
                        imgPlayRecording.setVisibility(View.VISIBLE);
                        imgPauseRecording.setVisibility(View.GONE);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
                        }
                        pauseRecordingService();
                    } else if (message.equalsIgnoreCase("play")) {
                        imgPauseRecording.setVisibility(View.VISIBLE);
                        imgPlayRecording.setVisibility(View.GONE);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_RESUME_TIMER);
                        }
                        playRecordingService();
                    } else {
                        // Storing the path in preferences lets init restore it after the activity
                        // is recreated, so the stop button can still scan the right file.
                        path = message;

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("path", path).apply();
                    }
                } else {
                    Log.e(TAG, "Message is null");
                }
            } else {
                Log.e(TAG, "Intent extras are null");
            }
        }

    };

    /**
     * Message codes for mHandler. MSG_UPDATE_TIMER reposts itself every REFRESH_RATE ms until a
     * STOP or PAUSE message removes the pending copy.
     */
    final int MSG_START_TIMER = 0;
    final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;
    final int MSG_PAUSE_TIMER = 3;
    final int MSG_RESUME_TIMER = 4;

    /**
     * Delay in milliseconds between label refreshes, which gives one update per second.
     */
    final int REFRESH_RATE = 1000;
    private static final String TAG = "MainActivity";
    /**
     * Runs on the looper of the thread that built the activity, the main thread, so it can touch
     * views directly. Every message is ignored while AppConstants.incrementTimerCounter is null,
     * and that stays so until startRecording first creates the counter.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (AppConstants.incrementTimerCounter == null) {
                // IncrementTimer is null, no need to execute timer operations
                return;
            }
            switch (msg.what) {
                // The isRunning guard means a repeated start message, for example from
                // updateButtonState after each state broadcast, does not call start() on a counter
                // that is already running.
                case MSG_START_TIMER:

                    if (!AppConstants.incrementTimerCounter.isRunning()) {
                        AppConstants.incrementTimerCounter.start();
                    }
                    Log.e("start", "handleMessage: ");
                    // Begins the self-reposting update loop right away, so the label shows the
                    // time without waiting a full second.
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                    btnStopRecording.setVisibility(View.VISIBLE);


                    break;
                case MSG_UPDATE_TIMER:
                    Log.e("update time", "handleMessage: ");
                    // The formatted time is wrapped in HTML bold tags, and setTimeString renders
                    // them through Html.fromHtml.
                    String formattedTime = AppConstants.incrementTimerCounter.getFormattedElapsedTime();
                    setTimeString("<font><b>" + formattedTime + "</b></font>");
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER,REFRESH_RATE);
                    break;
                case MSG_STOP_TIMER:
                    // Removing the pending update is what ends the one-second loop. Without it the
                    // next update would overwrite the restored "start recording" label.
                    mHandler.removeMessages(MSG_UPDATE_TIMER); // no more updates.
                    AppConstants.incrementTimerCounter.stop();
                    setTimeString(getResources().getString(R.string.title_start_recording));

                    break;
                case MSG_PAUSE_TIMER:
                    // Same as stop, the loop is cut first so the resume-recording text is not
                    // replaced a moment later by the frozen elapsed time.
                    mHandler.removeMessages(MSG_UPDATE_TIMER); // no more updates.
                    AppConstants.incrementTimerCounter.pause();
                    setTimeString(getResources().getString(R.string.title_resume_recording));
                    break;
                case MSG_RESUME_TIMER:
                    // Resuming the counter and posting an immediate update restarts the one-second
                    // loop that pause removed.
                    AppConstants.incrementTimerCounter.resume();
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                    break;
            }
        }
    };
    /**
     * True after the banner reports loaded. It goes back to false on dismissal or on a failure to
     * load or show. No other code in this class reads it.
     */
    private boolean isLoadAd = false;

    /**
     * Shows a banner ad only when a network is available, replacing the shared consent manager on
     * each call. With flagOverlay 1 it checks canRequestAds at once. Otherwise it first refreshes
     * consent info and shows the banner on success. The shimmer placeholder is made visible before
     * a request and hidden when offline or when ads cannot be requested. A failure to load or show
     * hides the ad frame.
     */
    private void adLoad() {
        if (Utils.isNetworkAvailable(this)) {
            GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(this);
            if (flagOverlay == 1) {

                if (GMAConstants.googleMobileAdsConsentManager.canRequestAds()) {
                    shimmerView.setVisibility(View.VISIBLE);
                    FrameLayout frameLayout = findViewById(R.id.adsView);
                    // The ad frame is made visible before the request so the adaptive banner has a
                    // laid-out container to size itself against.
                    ViewExtensionsKt.visible(frameLayout);
                    AdManager adManager = new AdManager(this);
                    adManager.showAdaptiveBanner(frameLayout, getResources().getString(R.string.admob_banner_ads_id), new OnAdCallBack() {

                        @Override
                        public void onAdLoaded() {
                            isLoadAd = true;

                        }

                        @Override
                        public void onAdLoadingProcess() {

                        }

                        @Override
                        public void onAdRandomFalse() {

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            isLoadAd = false;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent() {
                            // Hiding the frame on failure keeps an empty ad area from taking space
                            // on the home screen.
                            ViewExtensionsKt.gone(frameLayout);
                            isLoadAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ViewExtensionsKt.gone(frameLayout);
                            isLoadAd = false;
                        }

                        @Override
                        public void onAdTimerStart() {

                        }
                    });
                } else {
                    shimmerView.setVisibility(View.GONE);

                }

            } else {

                // Default path: consent info is refreshed first, and onSuccess repeats the banner
                // setup of the branch above. onFailed does nothing, so the shimmer keeps whatever
                // visibility it had.
                GMAConstants.googleMobileAdsConsentManager.CheckRequestConsentInfoUpdate(MainActivity.this, new GoogleMobileAdsConsentManager.ConcentMangaerRequestAd() {
                    @Override
                    public void onSuccess() {
                        shimmerView.setVisibility(View.VISIBLE);

                        FrameLayout frameLayout = findViewById(R.id.adsView);
                        ViewExtensionsKt.visible(frameLayout);
                        AdManager adManager = new AdManager(MainActivity.this);
                        adManager.showAdaptiveBanner(frameLayout, getResources().getString(R.string.admob_banner_ads_id), new OnAdCallBack() {

                            @Override
                            public void onAdLoaded() {
                                isLoadAd = true;

                            }

                            @Override
                            public void onAdLoadingProcess() {

                            }

                            @Override
                            public void onAdRandomFalse() {

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                isLoadAd = false;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent() {
                                ViewExtensionsKt.gone(frameLayout);
                                isLoadAd = false;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                ViewExtensionsKt.gone(frameLayout);
                                isLoadAd = false;
                            }

                            @Override
                            public void onAdTimerStart() {

                            }
                        });

                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        } else {
            shimmerView.setVisibility(View.GONE);

        }
    }

    /**
     * Listens for the UPDATE_BUTTON action and returns the screen to its idle layout only when
     * Constant.isRecordingStarted is "false". Any other value leaves the UI untouched. Any
     * exception, including a null flag, is swallowed.
     */
    private final BroadcastReceiver updateButtons = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {

                Log.e("Call", "onReceive: "+Constant.isRecordingStarted+Constant.isRecordingPause+Constant.isRecordingResume);
                if (Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                    imgStartRecording.setVisibility(View.VISIBLE);
                    imgSettings.setVisibility(View.VISIBLE);
                    imgPlayRecording.setVisibility(View.GONE);
                    imgPauseRecording.setVisibility(View.GONE);
                    btnStopRecording.setVisibility(View.GONE);
                    loutActions.setVisibility(View.VISIBLE);
                    // Reset the time label to the default initial time
                    if (mHandler != null) {
                        // MSG_STOP_TIMER stops the shared counter and puts the "start recording"
                        // text back on the label.
                        mHandler.sendEmptyMessage(MSG_STOP_TIMER);
                    }


                }
            }catch (Exception e){

            }

        }
    };

    /**
     * Launched by the popup's allow button to open the system overlay settings for this app. Only
     * RESULT_OK recreates the activity through mainActivity and re-checks the permission; other
     * results are ignored here, and onResume checks again anyway.
     */
    private ActivityResultLauncher<Intent> overlayPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                try {
                    if (result.getResultCode() == RESULT_OK) {
                        mainActivity.recreate();
                        checkOverlayPermission();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

    /**
     * Request code matched in onActivityResult for a media-projection result delivered straight to
     * this activity.
     */
    private int MEDIA_PROJECTION_REQUEST_CODE = 1211212; // Request code for the media projection result

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before any findViewById, and FindViewByID
        // must run before init and adLoad, because both dereference the cached view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = MainActivity.this;
        com.demo.aftercall.utils.Constant.mainActivityRunning = true;
        preferenceManager = PreferencesManager.getInstance(this);

        // Runs once while the stored value stays at 0. It marks the first launch and also stores
        // visit_home as 1.
        if (HelperClass.Companion.get_INT(this, "firstTime", 0) == 0) {
            HelperClass.Companion.save_INT(this, "firstTime", 1);
            HelperClass.Companion.save_INT(this, "visit_home", 1);


        }
        if (getIntent().getIntExtra("flagOverlay", 0) == 1) {
            flagOverlay = 1;
        }
        //check CDO
        WelcomeActivity.Companion.checkCDO(MainActivity.this);
        GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(MainActivity.this);
        // Registered in onCreate because result launchers must be registered before the activity
        // starts. It is used by the settings dialog. On return from app settings, BUTTON_CLICK 4
        // with storage access opens recordings; otherwise, if every permission is granted, it
        // resumes action 1, 2 or 3.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (BUTTON_CLICK == 4 && PermissionUtilKt.isStoragePermissionsGranted(this)) {
                        openMyRecordings();
                    } else if (PermissionUtilKt.isAllPermissionGranted(this)) {
                        FirebaseEventUtils.INSTANCE.setFirebaseEvent(this, "app_all_permission_granted");
                        if (BUTTON_CLICK == 1) {
                            Log.e("STONE", "startRecording MainActivity: op 2");
                            startRecording();
                        } else if (BUTTON_CLICK == 2) {
                            startReactToVideo();
                        } else if (BUTTON_CLICK == 3) {
                            startCommentary();
                        }
                    }
                });

        setUpCustomToolbar();

        FindViewByID();

        init();

        //start ad from here
        if (getIntent().getIntExtra("from_cdo", 0) == 0) {
            adLoad();
        } else {
            Log.e("APPLEWOOD", " COME FROM CDO ");
            shimmerView.setVisibility(View.GONE);

        }


    }

    /**
     * Shows the source picker for a react-to-video recording. Only after a source is chosen does
     * it open SelectRecordingActivity, carrying both the recording type and the chosen selection
     * type.
     */
    public void startReactToVideo() {
        AppEnum.RecordingType recordingType = AppEnum.RecordingType.REACT_TO_VIDEO;
        new SelectSourceDialog(this).showDialog(recordingType, fileSelectionType -> {
            Intent intent = new Intent(this, SelectRecordingActivity.class);
            intent.putExtra(AppConstants.RECORDING_TYPE, recordingType);
            intent.putExtra(AppConstants.FILE_SELECTION_TYPE, fileSelectionType);
            startActivity(intent);
        });
    }

    /**
     * Same flow as startReactToVideo, but tagged as a COMMENTARY recording.
     */
    public void startCommentary() {
        AppEnum.RecordingType recordingType = AppEnum.RecordingType.COMMENTARY;
        new SelectSourceDialog(this).showDialog(recordingType, fileSelectionType -> {
            Intent intent = new Intent(this, SelectRecordingActivity.class);
            intent.putExtra(AppConstants.RECORDING_TYPE, recordingType);
            intent.putExtra(AppConstants.FILE_SELECTION_TYPE, fileSelectionType);
            startActivity(intent);
        });
    }

    public void openMyRecordings() {
        Intent videoRecordingsActivityIntent = new Intent(MainActivity.this, MyRecordingsActivity.class);
        startActivity(videoRecordingsActivityIntent);
    }

    /**
     * Installs the toolbar with a custom view and no title or up arrow. Its navigation click goes
     * through onBackPressed, so it passes the same rating and double-back gate as the system back
     * key.
     */
    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbar.setTitle(getResources().getString(R.string.in_app_name));
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        imgSettings = findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, Setting_Activity.class);
            startActivity(intent);
        });
    }

    /**
     * Caches the views used by the rest of the class. shimmerView is looked up inside
     * shimmer_layout rather than the whole window.
     */
    private void FindViewByID() {
        cardReactToVideo = findViewById(R.id.cardReactToVideo);
        cardCommentary = findViewById(R.id.cardCommentary);
        cardMyRecording = findViewById(R.id.cardMyRecording);
        txtStartRecording = findViewById(R.id.txtStartRecording);
        imgStartRecording = findViewById(R.id.imgStartRecording);
        imgPlayRecording = findViewById(R.id.imgPlayRecording);
        imgPauseRecording = findViewById(R.id.imgPauseRecording);
        btnStopRecording = findViewById(R.id.btnStopRecording);
        loutActions = findViewById(R.id.loutActions);
        permissionPopup = findViewById(R.id.permissionPopup);
        imgClosePermissionPopup = findViewById(R.id.imgClosePermissionPopup);
        txtPermissionAllowBtn = findViewById(R.id.txtPermissionAllowBtn);


        shimmerLayout = findViewById(R.id.shimmer_layout);
        shimmerView = shimmerLayout.findViewById(R.id.shimmer_view);

    }


    private void init() {
        // Register for the broadcast
        IntentFilter filter = new IntentFilter(Constant.SCREEN_RECORDING_INTENT_FILTER);
        // The receivers are registered as not exported, so broadcasts from other apps do not reach
        // them. Each of the three has a matching unregisterReceiver call in onDestroy.
        ContextCompat.registerReceiver(this, screenCaptureResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter updateButtonFilter = new IntentFilter("com.erasoft.screenrecorder.UPDATE_BUTTON");
        ContextCompat.registerReceiver(this, updateButtons, updateButtonFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter recordingStateFilter = new IntentFilter("broadcast_actio");
        ContextCompat.registerReceiver(this, recordingStateReceiver, recordingStateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Restores the last recording path saved by recordingStateReceiver, so stopping after a
        // recreate still scans the right file.
        path = PreferenceManager.getDefaultSharedPreferences(this).getString("path", "false");


        // getExternalFilesDir returns null when shared storage is unavailable. In that case the
        // shared temp path is set to null rather than left stale.
        if (getExternalFilesDir("TrimmedVideo") != null) {
            ApplicationClass.TEMP_TRIM_VIDEO_PATH = getExternalFilesDir("TrimmedVideo").getPath();
        } else {
            ApplicationClass.TEMP_TRIM_VIDEO_PATH = null;
        }
        FileUtils.deleteTempTrimVideos();
        // Syncs the buttons and timer with the static flags, which may describe a recording that
        // was already running before this instance was created.
        updateButtonState();
        click();




        // Each card stores its code in BUTTON_CLICK before checking permissions, so a later grant
        // in either result handler resumes the same action.
        cardReactToVideo.setOnClickListener(v -> {
            BUTTON_CLICK = 2;
            if (PermissionUtilKt.isAllPermissionGranted(this)) {
                startReactToVideo();
            } else {
                requestAllPermission();
            }
        });

        cardCommentary.setOnClickListener(v -> {
            BUTTON_CLICK = 3;
            if (PermissionUtilKt.isAllPermissionGranted(this)) {
                startCommentary();
            } else {
                requestAllPermission();
            }
        });

        // My recordings needs only media access: READ_MEDIA_IMAGES and READ_MEDIA_VIDEO on Android
        // 13 and later, storage read and write below that. It reuses REQUEST_PERMISSION_CODE,
        // which is why the result handler tests BUTTON_CLICK 4 first. This path does not raise the
        // stored permission count.
        cardMyRecording.setOnClickListener(v -> {
            BUTTON_CLICK = 4;
            if (PermissionUtilKt.isStoragePermissionsGranted(this)) {
                openMyRecordings();
            } else {
                String[] permissions;
                if (Utils.isTiramisuPlus()) {
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                PermissionUtilKt.requestForPermissions(this, permissions, REQUEST_PERMISSION_CODE);
            }
        });

        imgClosePermissionPopup.setOnClickListener(v -> {
            permissionPopup.setVisibility(View.GONE);
        });
        // Opens the overlay settings page for this package through overlayPermissionLauncher, so
        // the result comes back to its callback.
        txtPermissionAllowBtn.setOnClickListener(v -> {
            try {
                if (getPackageName() != null) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    overlayPermissionLauncher.launch(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * Shows the popup whenever drawing over other apps is not allowed. It is called on every
     * resume and after the overlay settings screen returns OK.
     */
    private void checkOverlayPermission() {

        if (!Settings.canDrawOverlays(this)) {
            permissionPopup.setVisibility(View.VISIBLE);
        } else {
            permissionPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Text is parsed as HTML so the timer's bold markup renders. Plain resource strings display
     * unchanged.
     */
    private void setTimeString(String time) {
        Log.e("timing", "setTimeString: " + time);
        try {
            txtStartRecording.setText(Html.fromHtml(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_PERMISSION_CODE are handled. Storage-only success for My
        // recordings is checked first; otherwise full access resumes action 1, 2 or 3.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (BUTTON_CLICK == 4 && PermissionUtilKt.isStoragePermissionsGranted(this)) {
                openMyRecordings();
            } else if (PermissionUtilKt.isAllPermissionGranted(this)) {
                FirebaseEventUtils.INSTANCE.setFirebaseEvent(this, "app_all_permission_granted");
                if (BUTTON_CLICK == 1) {
                    Log.e("STONE", "startRecording MainActivity: op 3");
                    startRecording();
                } else if (BUTTON_CLICK == 2) {
                    startReactToVideo();
                } else if (BUTTON_CLICK == 3) {
                    startCommentary();
                }

            } else {
                // The settings dialog appears only when requestAllPermission has raised the count
                // above 2. For example, a count of 3 shows it and a count of 2 does not. The
                // dialog's OK button launches app details through permissionLauncher.
                if (preferenceManager.getPermissionCount() > 2) {
                    showSettingsDialog(getString(R.string.need_permission),
                            getString(R.string.permission_text),
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)),
                            permissionLauncher);
                }

            }


        }
    }

    //Update button running recording
    @SuppressLint("NewApi")
    private void updateButtonState() {
        // Translates the static flags into controls and timer messages. If started is "true" and
        // pause is "true", the play icon shows and the timer pauses. If started is "true" and
        // pause is not "true", the pause icon shows, and a resume flag of "true" resumes the
        // timer. When both resume and pause are "false", the timer starts. For example,
        // "true"/"false"/"false" shows pause and sends MSG_START_TIMER. Any other started value
        // restores the idle layout and stops the timer. Exceptions, such as a null flag, are
        // swallowed.
        try {

                if (Constant.isRecordingStarted.equalsIgnoreCase("true")) {
                    if (Constant.isRecordingPause.equalsIgnoreCase("true")) {
                        imgPlayRecording.setVisibility(View.VISIBLE);
                        imgPauseRecording.setVisibility(View.GONE);
                        //    pause_counter
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
                        }
                    } else {
                        imgPlayRecording.setVisibility(View.GONE);
                        imgPauseRecording.setVisibility(View.VISIBLE);
                        imgSettings.setVisibility(View.GONE);
                        if (Constant.isRecordingResume.equalsIgnoreCase("true")) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_RESUME_TIMER);
                            }
                        }
                    }
                    if (Constant.isRecordingResume.equalsIgnoreCase("false")) {
                        if (Constant.isRecordingPause.equalsIgnoreCase("false")) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_START_TIMER);
                            }
                        }
                    }

                    // Whatever the pause state, a running recording always hides the start icon,
                    // settings and action cards and shows the stop button.
                    btnStopRecording.setVisibility(View.VISIBLE);
                    loutActions.setVisibility(View.INVISIBLE);
                    imgStartRecording.setVisibility(View.GONE);
                    imgSettings.setVisibility(View.GONE);
                } else {
                    imgPlayRecording.setVisibility(View.GONE);
                    imgPauseRecording.setVisibility(View.GONE);
                    btnStopRecording.setVisibility(View.GONE);
                    loutActions.setVisibility(View.VISIBLE);
                    imgStartRecording.setVisibility(View.VISIBLE);
                    imgSettings.setVisibility(View.VISIBLE);

                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_STOP_TIMER);
                    }
                }

        } catch (Exception e) {

        }

    }


    /**
     * Requests media or storage access, camera and microphone. On Android 13 and later it also
     * asks for notifications and uses READ_MEDIA_* instead of external storage. The persistent
     * count rises on every call, right after the request is launched and before its result
     * arrives.
     */
    public void requestAllPermission() {
        String[] permissions;
        if (Utils.isTiramisuPlus()) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
            };
        }
        PermissionUtilKt.requestForPermissions(MainActivity.this, permissions, REQUEST_PERMISSION_CODE);

        preferenceManager.setPermissionCount(preferenceManager.getPermissionCount() + 1);

    }


    public void startRecording() {
        try {
            // Utils.IS_TIMER_START equal to 1 makes this method return without starting anything.
            if (Utils.IS_TIMER_START == 1) {
                return;
            }
        Log.e("STONE","startRecording MainActivity: op 1");

        // The shared counter is created lazily here. Until it exists, mHandler ignores every timer
        // message.
        if(AppConstants.incrementTimerCounter==null){
            AppConstants.incrementTimerCounter = new IncrementTimerCounter();
        }

        Intent intent = new Intent(this, ScreenCaptureActivity.class);
        intent.putExtra(Constant.KEY_COME_FROM, Constant.START_RECORDING);
        intent.putExtra(Constant.KEY_ACTO, "MAIN_START");
        // The capture activity reports back by firing this broadcast PendingIntent, which reaches
        // screenCaptureResultReceiver through the SCREEN_RECORDING_INTENT_FILTER action.
        // FLAG_IMMUTABLE sets the mutability that Android 12 and later require. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        PendingIntent pendingResultIntent = PendingIntent.getBroadcast(this, 0, new Intent(Constant.SCREEN_RECORDING_INTENT_FILTER), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, pendingResultIntent);
        // The activity is launched with FLAG_ACTIVITY_NEW_TASK. Any exception from building or
        // launching the intent is swallowed, so a failed start gives no feedback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    } catch (Exception e) {
    }
}




    private void click() {
        imgStartRecording.setOnClickListener(v -> {
            BUTTON_CLICK = 1;
            if (PermissionUtilKt.isAllPermissionGranted(this)) {
                Log.e("STONE","startRecording MainActivity: op 4");
                startRecording();
            } else {
              requestAllPermission();
            }

        });

        // Pause and play update the icons and timer locally first, then broadcast the command so
        // the recording side follows.
        imgPauseRecording.setOnClickListener(v -> {
            imgPlayRecording.setVisibility(View.VISIBLE);
            imgPauseRecording.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
            }

            pauseRecordingService();
        });

        imgPlayRecording.setOnClickListener(v -> {
            imgPauseRecording.setVisibility(View.VISIBLE);
            imgPlayRecording.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_RESUME_TIMER);
            }


            playRecordingService();
        });

        btnStopRecording.setOnClickListener(v -> {

            // Stopping is refused, with a toast asking the user to wait, until the counter exists
            // and reports the recording long enough to save.
            if (AppConstants.incrementTimerCounter!=null && AppConstants.incrementTimerCounter.isValidForVideoSaved()) {
                stopRecordingService();
                Intent intent = new Intent("broadcast_action_switch");
                intent.putExtra("notification_type_switch", "timerisoff");
                sendBroadcast(intent);
                // Scans the saved file so it appears in the media store, then opens the processing
                // screen with the scanned path. View changes are posted with runOnUiThread because
                // the scan-completed callback is not guaranteed to run on the main thread.
                MediaScannerConnection.scanFile(this, new String[]{path}, null, (path, uri) -> {
                    Intent videoProcessingActivityIntent = new Intent(this, PreparingVideoAdLoadingActivity.class);
                    videoProcessingActivityIntent.putExtra("VIDEO_PROCESSING_PAGE_TYPE", AppEnum.VideoProcessingPageType.VIDEO_RECORDER);
                    videoProcessingActivityIntent.putExtra("videoPath", path);
                    this.startActivity(videoProcessingActivityIntent);
                    this.runOnUiThread(() -> {
                        imgStartRecording.setVisibility(View.VISIBLE);
                        imgSettings.setVisibility(View.VISIBLE);
                        imgPlayRecording.setVisibility(View.GONE);
                        imgPauseRecording.setVisibility(View.GONE);
                        btnStopRecording.setVisibility(View.GONE);
                        loutActions.setVisibility(View.VISIBLE);
                    });
                });
            } else {


                Toast.makeText(this, getString(R.string.wait_untill_start_toast), Toast.LENGTH_SHORT).show();

            }


        });
    }


    /**
     * These three helpers send "broadcast_action" with notification_type set to play, pause or
     * stop, for the recording side to act on.
     */
    private void playRecordingService() {
        Intent intent = new Intent("broadcast_action");
        intent.putExtra("notification_type", "play");
        sendBroadcast(intent);
    }

    private void pauseRecordingService() {
        Intent intent = new Intent("broadcast_action");
        intent.putExtra("notification_type", "pause");
        sendBroadcast(intent);
    }

    private void stopRecordingService() {
        Intent intent = new Intent("broadcast_action");
        intent.putExtra("notification_type", "stop");
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        // Re-checking on every resume hides or shows the overlay popup after the user returns from
        // system settings.
        super.onResume();
        checkOverlayPermission();

    }

    @Override
    public void onDestroy() {
        // Clears the running flag and dismisses any open dialog. It sends a stop broadcast unless
        // Floating_service is still running, then unregisters the receivers. The first two are
        // unregistered in their own try block, so a failure there does not skip the rest.
        super.onDestroy();
        com.demo.aftercall.utils.Constant.mainActivityRunning = false;
        Log.e("APPLEWOOD", "onDestroy: MAIN SCREEN");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        boolean serviceRunning = Utils.isServiceRunning(this, Floating_service.class);
        if (!serviceRunning) {
            stopRecordingService();
        }
        try {
            // Unregister the receiver
            unregisterReceiver(screenCaptureResultReceiver);
            unregisterReceiver(updateButtons);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "onDestroy: " + e.getMessage());
        }

        try {
            // While a screenshot is being taken, the method returns here, leaving
            // recordingStateReceiver registered and mHandler's pending messages in place.
            if (AppConstants.isTakingScreenshot) {
                return;
            }
            unregisterReceiver(recordingStateReceiver);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    ////////////////////////////////////////////// Screen Capturing ////////////////////////////////////////////
    private final BroadcastReceiver screenCaptureResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // The extras default to 0 and null when the intent is null. RESULT_OK is -1, so
                // the default code never passes the check below.
                int resultCode = 0;
                if (intent != null) {
                    resultCode = intent.getIntExtra(Floating_service.EXTRA_RESULT_CODE, 0);
                }
                Intent data = null;
                if (intent != null) {
                    data = intent.getParcelableExtra(Floating_service.EXTRA_RESULT_DATA);
                }
                String comeFrom = null;
                if (intent != null) {
                    comeFrom = intent.getStringExtra(Constant.KEY_COME_FROM);
                }
                // Only a START_RECORDING result with RESULT_OK starts capture. It stores the
                // projection code and data in Constant, starts RecordService, flips the icons, and
                // announces "play" and START_RECORDING by broadcast. Any other result shows a
                // permission-denied toast, but only while the activity is still alive.
                if (comeFrom != null && comeFrom.equalsIgnoreCase(Constant.START_RECORDING) && resultCode == RESULT_OK) {
                    // Handle the result data as needed
                    Constant.record_result_code = resultCode;
                    Constant.record_data = data;
                    serviceIntent = new Intent(context, RecordService.class);
                    serviceIntent.setAction(Constant.START_RECORDING);

                    // startForegroundService is the required call for a foreground service on
                    // Android 8.0 and later; older versions use a plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(context, serviceIntent);

                    } else {
                        startService(serviceIntent);
                    }
                    imgStartRecording.setVisibility(View.GONE);
                    imgSettings.setVisibility(View.GONE);
                    imgPauseRecording.setVisibility(View.VISIBLE);

                    sendBroadcast(new Intent("record_status_update").putExtra("record_status_update_started", "play"));
                    sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", Constant.START_RECORDING));

                } else {
                    runOnUiThread(() -> {
                        if (!isFinishing() && !isDestroyed()) {
                            Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * True for 2000 ms after the first back press. The delayed reset in onBackPressed clears it.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        try {
            // Once the user has rated the app, a second back press within 2 seconds calls
            // finishAffinity, which finishes every activity in the task. Before rating, each back
            // press shows the rating dialog instead and never exits.
            if (com.custom.rateusdialog.utils.Utils.getBooleanPreferences(this, "ScreenRecorder", "isRated", false)) {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    finishAffinity();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                if (!isFinishing() && !isDestroyed()) {
                    Toast.makeText(this, getResources().getString(com.custom.rateusdialog.R.string.Msg_Back_Exit), Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);

            } else {
                // This progress dialog cannot be cancelled. The rating dialog's listener shows it
                // while feedback data is being fetched and dismisses it afterwards.
                ProgressDialog progressDialogRate = new ProgressDialog(this);
                progressDialogRate.setMessage(getResources().getString(com.custom.rateusdialog.R.string.rating));
                progressDialogRate.setCancelable(false);
                progressDialogRate.setCanceledOnTouchOutside(false);

                RateUsDialog rateUsDialog = new RateUsDialog(this);
                rateUsDialog.showDialog(getResources().getString(R.string.in_app_name), getPackageName(), getResources().getString(com.custom.rateusdialog.R.string.encryption_key), getResources().getColor(R.color.colorPrimary), true);
                // The rating dialog writes to the same preference file and key that the check
                // above reads, so once the user rates, back presses switch to the double-press
                // exit.
                rateUsDialog.setSharedPref("ScreenRecorder", "isRated");
                rateUsDialog.setDialogListener(new LibraryInterface.OnFetchingFeedbackUrl() {
                    @Override
                    public void showDialog() {
                        try {
                            if (progressDialogRate != null) {
                                if (!progressDialogRate.isShowing()) {
                                    progressDialogRate.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void dismissDialog() {
                        try {
                            if (progressDialogRate != null) {
                                if (progressDialogRate.isShowing()) {
                                    progressDialogRate.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles a media-projection result sent straight to this activity. Unlike the receiver
        // path, it passes resultCode and data as service extras and sets no action on the service
        // intent.
        if (requestCode == MEDIA_PROJECTION_REQUEST_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: serviceIntent == initialize..." );
            Constant.record_result_code = resultCode;
            Constant.record_data = data;
            serviceIntent = new Intent(this, RecordService.class);
            serviceIntent.putExtra("resultCode", resultCode);
            serviceIntent.putExtra("data", data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                startService(serviceIntent);
            }

            imgStartRecording.setVisibility(View.GONE);
            imgSettings.setVisibility(View.GONE);
            imgPauseRecording.setVisibility(View.VISIBLE);
            runOnUiThread(() -> sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", Constant.START_RECORDING)));
        }
    }

    /**
     * Builds a non-cancelable dialog with the cancel button hidden, so OK is the only way out. OK
     * dismisses the dialog and launches the intent through the given launcher, whose callback
     * handles the return.
     */
    public void showSettingsDialog(String title, String message, Intent intent, ActivityResultLauncher<Intent> activityResultLauncher) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedCornersDialog1);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_custom_settings_dialog, null);
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView txtTitle = dialogView.findViewById(R.id.title);
        TextView tvMessage = dialogView.findViewById(R.id.message);
        TextView txtCancelBtn = dialogView.findViewById(R.id.btnCancel);
        TextView txtOkBtn = dialogView.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        tvMessage.setText(message);
        txtCancelBtn.setVisibility(View.GONE);
        txtCancelBtn.setOnClickListener(v -> dialog.dismiss());
        txtOkBtn.setOnClickListener(view -> {
            dialog.dismiss();
            activityResultLauncher.launch(intent);
        });
        dialog.show();
    }




}
