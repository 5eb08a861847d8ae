/*
 * Runs screen recording as a foreground service. onCreate prepares the shared timer counter if
 * needed, calls startRecording, then registers a receiver for "broadcast_action" commands.
 * startRecording posts an ongoing notification and prepares a MediaRecorder sized to the real
 * display. It then mirrors the screen into the recorder's surface through a virtual display from
 * the MediaProjection, and starts the recorder after two chained delays. Pause, play, stop and
 * start arrive through the inner receiver, while the notification's "stop_recording" intent comes
 * back through onStartCommand. Status is shared through the static string flags in Constant and
 * through broadcasts such as "broadcast_actio", "broadcast_actions" and "record_status_update".
 */
package com.dravelor.videorecorder.capture.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dravelor.videorecorder.capture.ApplicationClass;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.PreparingVideoAdLoadingActivity;
import com.dravelor.videorecorder.capture.activity.ReactToVideoActivity;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.IncrementTimerCounter;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;

public final class RecordService extends Service {

    /**
     * Id given to startForeground on both the custom-notification path and the pre-Oreo path.
     */
    private final int NOTIFICATION_ID = 102100;

    /**
     * Created lazily in getMediaProjection from the permission result stored in Constant. While it
     * is non-null, startRecording skips all setup, so repeated start requests do nothing until
     * stopClearMediaProjection clears it.
     */
    private MediaProjection recordingMediaProjection;
    private static final String TAG = "RecordService";
    private static final int ONGOING_NOTIFICATION_ID = 23;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;
    public int CHANNEL_ID = 87;
    /**
     * Set true when startRecording begins setup and reset to false in stopClearMediaProjection.
     */
    Boolean check_mediaprojection = false;
    /**
     * Set only after mMediaRecorder.start() succeeds. Pause, play and stopRecording all require
     * it, because MediaRecorder throws IllegalStateException when stopped or paused before it was
     * started.
     */
    private boolean recordingStarted = false;
    /**
     * Output path of the latest prepared recording, handed to the processing screen when the
     * notification stops recording. It stays null if preparation failed before the path was built.
     */
    private String currentRecordFilePath = null;
    /**
     * Built lazily on the receiving thread's looper the first time a start command arrives.
     */
    private ServiceHandler mServiceHandler;
    /**
     * Background-priority thread started in onCreate and quit safely in onDestroy.
     */
    private HandlerThread thread;
    ImageReader mImageReader;
    String ssimage;
    String ssimagefilepath;
    String filePathAndName;

    @Override
    public void onCreate() {

        Log.e("call", "onReceive create");
        // Exceptions from any step below are caught and ignored, so onCreate always returns
        // normally.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            // A new counter is made only when the floating service is not running and no counter
            // exists yet, so an existing counter is kept.
            if (!Utils.isServiceRunning(this, Floating_service.class) && AppConstants.incrementTimerCounter == null) {
                AppConstants.incrementTimerCounter = new IncrementTimerCounter();
            }
            startRecording();
            // Registered as not exported, so only this app's own broadcasts can drive the pause,
            // play, stop and start commands.
            ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("broadcast_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {

        }

    }


    /**
     * Used on Android O and later. Both the notification body and its stop button send a
     * "stop_recording" intent back to onStartCommand, and then the service is promoted to the
     * foreground.
     */
    private void startMyOwnForeground() {

        try {
            // On O and later a notification must name an existing channel, so the channels are
            // created before building it.
            Utils.createNotificationChannels(this);
            Intent notificationIntent;
            notificationIntent = new Intent(this, RecordService.class);
            notificationIntent.setAction("stop_recording");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action.
            // FLAG_IMMUTABLE is mandatory when targeting Android 12 and later.
            PendingIntent pendingStop = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // The package name is written out and must match the package that holds these layouts.
            RemoteViews collapsedView = new RemoteViews("com.dravelor.videorecorder.capture", R.layout.layout_custom_notification);
            RemoteViews expandedView = new RemoteViews("com.dravelor.videorecorder.capture", R.layout.layout_custom_big_notification);

            collapsedView.setOnClickPendingIntent(R.id.loutStopRecording, pendingStop);
            expandedView.setOnClickPendingIntent(R.id.loutStopRecording, pendingStop);

            Notification notification = new NotificationCompat.Builder(this, Utils.NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingStop)
                    .setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView)
                    .setSmallIcon(R.drawable.ft_app_icon)
                    .setContentTitle(getString(R.string.in_app_name))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true).build();

            // FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, plus microphone from Android 12
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Worked example: on API 31 and later the type is projection combined with
                // microphone, and on API 29 and 30 it is projection alone. The three-argument
                // startForeground requires the type to be declared for the service in the
                // manifest.
                int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
                startForeground(NOTIFICATION_ID, notification, type);
            } else {
                // Before Q the typed overload does not exist.
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a sticky service with a null intent. In that case nothing is
        // started and the service stays sticky.
        if(intent == null || intent.getAction() == null) return START_STICKY;
        if(intent.getAction().equalsIgnoreCase("stop_recording")){
            // While the activity reports its own recording as running, the stop is handed to it
            // through a status broadcast instead of being handled here.
            if(ReactToVideoActivity.isRecordingRunning){
                sendBroadcast(new Intent("record_status_update")
                        .putExtra("record_status_update_started", Constant.STOP_RECORDING_AND_CAPTURE));
            }
            else{

                // Tells the floating controls that recording has ended, before the recorder is
                // finalized.
                sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ", "false"));
                sendBroadcast(new Intent("broadcast_actions").putExtra("false", "false"));

                // The file must be finalized by stop() before its path is handed to the processing
                // screen.
                this.stopRecording();

                Intent processingIntent = new Intent(this, PreparingVideoAdLoadingActivity.class);
                processingIntent.putExtra("VIDEO_PROCESSING_PAGE_TYPE", AppEnum.VideoProcessingPageType.VIDEO_RECORDER);
                processingIntent.putExtra("videoPath", currentRecordFilePath);
                // NEW_TASK is required to launch an activity from a service context.
                processingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent processingPendingIntent = PendingIntent.getActivity(this, 0, processingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    processingPendingIntent.send();
                } catch (PendingIntent.CanceledException exception) {
                    Log.e(TAG, "onStartCommand: PendingIntent.CanceledException - > "+exception.getMessage() );
                    // A cancelled intent is rethrown as unchecked, so onStartCommand ends with
                    // that exception.
                    throw new RuntimeException(exception);
                }
            }

        }
        else if(intent.getAction().equalsIgnoreCase(Constant.START_RECORDING)){
            // A start action here only clears the pause and resume flags. Actual recording begins
            // from onCreate or from the receiver's start command.
            Constant.isRecordingPause = "false";
            Constant.isRecordingResume = "false";
        }


        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles messages on the looper it is built with. A START_RECORDING string calls
     * startRecording, an IS_RECORDING_START string is only logged, and any other message is
     * ignored.
     */
    public final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {


            if ((msg.obj instanceof String) && ((String) msg.obj).equals(Constant.START_RECORDING)) {
                RecordService.this.startRecording();
            }
            if ((msg.obj instanceof String) && ((String) msg.obj).equals(Constant.IS_RECORDING_START)) {
                Log.i(TAG, "handleMessage: msg.obj :- 1 " + msg.obj);
            }
        }
    }

    /**
     * Returns the cached projection, or creates it once from the result code and data in Constant.
     * It returns null if creation yields nothing or throws, and the null then makes
     * createVirtualDisplay in startRecording fall into its catch and stopSelf.
     */
    private MediaProjection getMediaProjection() {
        try {
            if (recordingMediaProjection == null) {
                recordingMediaProjection = ApplicationClass.mRecordingProjectionManager.getMediaProjection(Constant.record_result_code, Constant.record_data);
                if (recordingMediaProjection != null) {
                    // The callback is posted to the main thread when the projection ends,
                    // including after stopClearMediaProjection calls stop(). By then
                    // mMediaRecorder is already null, so the repeated stopRecording does nothing.
                    recordingMediaProjection.registerCallback(new MediaProjection.Callback() {
                        @Override
                        public void onStop() {
                            super.onStop();

                            stopRecording();
                            RecordService.this.onDestroy();


                        }
                    }, new Handler(Looper.getMainLooper()));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error","getMediaProjection: "+e.getMessage());
        }


        return recordingMediaProjection;
    }

    /**
     * All setup runs only while no projection is cached: notification, recorder configuration,
     * output file, input surface, virtual display, then a delayed start. Preparation, surface and
     * display failures call stopSelf and return before start.
     */
    private void startRecording() {
        try {
            if (recordingMediaProjection == null) {

                check_mediaprojection = true;

                Log.e("STONE", "startRecording: op 1");


                Intent notificationIntent;

                // O and later use the custom notification. Older versions build a plain one with a
                // Stop action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e("STONE", "startRecording: op 2");

                    startMyOwnForeground();
                } else {

                    Log.e("STONE", "startRecording: op 3");

                    notificationIntent = new Intent(getApplicationContext(), RecordService.class);
                    notificationIntent.setAction("stop_recording");
                    PendingIntent pendingStop = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent stopVideoIntent = new Intent(getApplicationContext(), RecordService.class);
                    stopVideoIntent.setAction("stop_recording");

                    // Request code 223 keeps this content intent separate from the action's
                    // request-code-0 intent, although both carry "stop_recording".
                    PendingIntent pStopVideoIntent = PendingIntent.getService(getApplicationContext(), 223, stopVideoIntent, PendingIntent.FLAG_IMMUTABLE);


                    Notification notification = new NotificationCompat.Builder(getApplicationContext()).addAction(R.drawable.icon_recording, "Stop Recording", pendingStop).setContentIntent(pStopVideoIntent).setOngoing(true).setSmallIcon(R.drawable.ft_app_icon).setContentTitle("Screen Recording").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE).build();


                    startForeground(NOTIFICATION_ID, notification);

                }


                mMediaRecorder = new MediaRecorder();
                int screenDensity;
                int displayWidth;
                int displayHeight;
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                // Real metrics include the system bars, so the video covers the whole physical
                // screen. For example, a 1080x2400 display records at 1080x2400 with its own
                // densityDpi.
                display.getRealMetrics(metrics);
                screenDensity = metrics.densityDpi;
                displayHeight = metrics.heightPixels;
                displayWidth = metrics.widthPixels;

                try {

                    PreferencesManager preferencesManager = PreferencesManager.getInstance(this);
                    // MediaRecorder needs its sources before the output format, and the format
                    // before encoders and rates. The microphone source is added only when the
                    // audio preference is on.
                    if (preferencesManager.isAudioEnabled()) {
                        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // 8,000,000 bits per second is about 1 MB of video per second of
                        // recording.
                        int videoBitRate = 8000000;
                        mMediaRecorder.setVideoEncodingBitRate(videoBitRate);
                        int fps = 30;
                        mMediaRecorder.setVideoFrameRate(fps);
                    } else {
                        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        int videoBitRate = 8000000;
                        mMediaRecorder.setVideoEncodingBitRate(videoBitRate);
                        int fps = 30;
                        mMediaRecorder.setVideoFrameRate(fps);
                    }
                    // The size must be set after the output format and before prepare.
                    mMediaRecorder.setVideoSize(displayWidth, displayHeight);

                    File mainDir = new File(Utils.STR_OUTPUT_VIDEO_MAIN_PATH);
                    if (!mainDir.exists()) {
                        mainDir.mkdirs();
                    }

                    File dir = new File(Utils.STR_OUTPUT_VIDEO_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String path = dir.getAbsolutePath();

                    // The millisecond timestamp gives each recording a distinct file name.
                    String fileName = "Screen_Recording_Video" + System.currentTimeMillis();

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                        new File(path).mkdir();

                    filePathAndName = path + "/" + fileName + ".mp4";
                    // Kept before prepare, so a notification stop can still pass the path on.
                    currentRecordFilePath = filePathAndName;
                    mMediaRecorder.setOutputFile(filePathAndName);
                    // getSurface only returns a surface after a successful prepare. Any
                    // configuration error lands in the catch and stops the service.
                    mMediaRecorder.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error","startRecording: "+e.getMessage());
                    stopSelf();
                    return;
                }
                // Retry a few times until the recorder exposes its input surface
                Surface mSurface = null;
                // The loop reads getSurface at most six times with five 200 ms sleeps between
                // them, so it blocks the calling thread for at most one second.
                int maxRetries = 5;
                for (int i = 0; ; i++) {
                    mSurface = mMediaRecorder.getSurface();
                    if (mSurface != null || i >= maxRetries) {
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before giving up without a surface.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }

                if (mSurface == null) {
                    Log.e(TAG, "Failed to obtain MediaRecorder surface");
                    stopSelf();
                    return;
                }

                try {
                    // The virtual display mirrors the screen at the same size and density into the
                    // recorder's surface, so frames go straight to the encoder.
                    mVirtualDisplay = getMediaProjection().createVirtualDisplay(RecordService.class.getName(), displayWidth, displayHeight, screenDensity,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, mSurface, null, null);

                    // When the media scan of the new path completes, the callback sets the started
                    // flag in Constant, saves the path under "path" in default preferences, and
                    // announces it on two channels.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePathAndName}, null,
                            (scannedPath, uri) -> {
                                Constant.isRecordingStarted = "true";

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString("path", filePathAndName).apply();

                                sendBroadcast(new Intent("broadcast_actio").setPackage(getPackageName()).putExtra("notification_typ", filePathAndName));
                                sendBroadcast(new Intent("record_status_update").setPackage(getPackageName()).putExtra("record_status_file_created", filePathAndName));

                            });

                    // The two nested 500 ms posts delay start() by about one second after the
                    // display is created. Looper.myLooper() is the caller's looper, so the calling
                    // thread must have one.
                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        // consider the recording as started after a fixed delay
                        new Handler(Looper.myLooper()).postDelayed(() -> {
                            try {
                                // If start throws, recordingStarted stays false, so stop, pause
                                // and play will ignore this recorder.
                                mMediaRecorder.start();
                                recordingStarted = true;
                                sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ", "true"));
                                sendBroadcast(new Intent("broadcast_actions").putExtra("false", "true"));
                                sendBroadcast(new Intent("record_status_update").setPackage(getPackageName()).putExtra("record_status_file_created", filePathAndName));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, 500);
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Acts only when a display exists and the recorder was started. It resets the Constant flags,
     * stops and releases the recorder, then ends the projection, which also stops the service.
     * Finally it releases the display and announces the stop.
     */
    private void stopRecording() {
        try {
            if (mVirtualDisplay != null) {
                if (mMediaRecorder != null && recordingStarted) {
                    Constant.isRecordingPause = "false";
                    Constant.isRecordingResume = "false";
                    Constant.isRecordingStarted = "false";
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    this.stopClearMediaProjection();
                    mVirtualDisplay.release();

                    // The flag was reset to "false" just above, so this check normally passes and
                    // the stop is announced on all three channels.
                    if (Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                        sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ", "false"));
                        sendBroadcast(new Intent("broadcast_actions").putExtra("false", "false"));
                        // This broadcast can also reach this service's own receiver. There
                        // mMediaRecorder is already null, so the repeated stopRecording returns
                        // without action.
                        sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", "stop"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error","stopRecording: "+e.getMessage());
        }

    }

    /**
     * Ends the projection and clears the cached reference so a later startRecording would set up
     * again. It then removes the foreground notification and asks the service to stop.
     */
    private void stopClearMediaProjection() {
        try{
            if (recordingMediaProjection != null) {
                recordingMediaProjection.stop();
            }
            recordingMediaProjection = null;
            check_mediaprojection = false;

            stopForeground(true);
            stopSelf();

        }catch (Exception ex){

        }

    }

    /**
     * Command channel for "broadcast_action" intents, keyed by the "notification_type" extra.
     * Pause needs a started recorder, play also needs a prior pause, stop tears everything down,
     * and start is routed through ServiceHandler.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                // An intent without extras gives a null bundle, and the resulting exception is
                // swallowed by the catch below.
                String message = bundle.getString("notification_type");
                if (message != null) {
                    if (message.equalsIgnoreCase("pause")) {
                        if (mMediaRecorder != null && recordingStarted) {
                            // MediaRecorder.pause() is available from API 24.
                            mMediaRecorder.pause();
                            Constant.isRecordingPause = "true";
                            Constant.isRecordingResume = "false";
                            sendBroadcast(new Intent("broadcast_actions").putExtra("false", "true"));
                        }
                    } else if (message.equalsIgnoreCase("stop")) {
                        stopRecording();
                        stopSelf();
                    } else if (message.equalsIgnoreCase("play")) {
                        Log.e("mMediaRecorder", "onReceive: "+mMediaRecorder);
                        // Play resumes only a recorder that this receiver paused, recognised by
                        // the "true" pause flag.
                        if (mMediaRecorder != null && recordingStarted && Constant.isRecordingPause.equals("true")) {
                            try {
                                mMediaRecorder.resume();
                                Constant.isRecordingPause = "false";
                                Constant.isRecordingResume = "true";
                                sendBroadcast(new Intent("broadcast_actions").putExtra("false", "true"));
                            } catch (IllegalStateException e) {
                                Log.e(TAG, "Failed to resume MediaRecorder: " + e.getMessage());
                            }
                        }
                    }else if (message.equalsIgnoreCase(Constant.START_RECORDING)) {
                        Constant.isRecordingPause = "false";
                        Constant.isRecordingResume = "false";
                        // The start is queued as a message on this looper rather than run inline.
                        // startRecording then works only if no projection is cached.
                        if (mServiceHandler == null) {
                            mServiceHandler = new ServiceHandler(Looper.myLooper());
                        }

                        Message msg = mServiceHandler.obtainMessage();
                        msg.obj = Constant.START_RECORDING;
                        mServiceHandler.sendMessage(msg);

                    } else if (message.equalsIgnoreCase(Constant.IS_RECORDING_START)) {
                        Log.i(TAG, "onReceive: main recording is working,,,!");

                    }
                    else {
                        Log.i(TAG, "Unknown action type: " + message);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregister the BroadcastReceiver
        try {
            if (broadcastReceiver != null) {
                // unregisterReceiver throws if the receiver is already gone, which can happen when
                // onDestroy runs both from the projection callback and from the system. The catch
                // absorbs that.
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            stopClearMediaProjection();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // A recorder that never started, or failed to prepare, is released here with its display.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }
        }
        if (thread != null) {
            // quitSafely lets messages that are already due finish before the thread's looper
            // stops.
            thread.quitSafely();
        }
    }
}
