/*
 * Runs as a media-projection foreground service for one capture: onStartCommand checks the action
 * and the consent result, obtains the MediaProjection, and mirrors the real screen size into an
 * ImageReader through a virtual display. The first frame the reader delivers is unpadded into a
 * Bitmap and saved as PNG, and then finishCapture broadcasts and stops the service. The
 * projection, display and reader are shared state; release frees whichever are still set and nulls
 * them, so finishCapture, the projection's onStop and onDestroy can each call it in any order. The
 * early exits after a valid action also go through finishCapture, so the broadcasts are sent even
 * when nothing is saved.
 */
package com.dravelor.videorecorder.capture.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot through MediaProjection (action TAKE_SCREEN_SHOT, extras resultCode and
 * mediaProjectionIntent) into Pictures/<in_app_name>/, then tells the bubble
 * (SCREEN_CAPTURE_INTENT_FILTER with STOP_RECORDING_AND_CAPTURE) and the gallery (UPDATE_IMAGES).
 */
public class ScreenCaptureService extends Service {
    private static final int NOTIFICATION_ID = 2;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    /**
     * Set on the first frame taken; frames arriving before teardown completes are then ignored, so
     * one start saves one file.
     */
    private boolean captured;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart, or any other action stops the service before it goes
        // foreground; START_NOT_STICKY keeps the system from restarting it after a kill.
        if (intent == null || !Constant.TAKE_SCREEN_SHOT.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Going foreground with the media-projection type before getMediaProjection is what newer
        // Android versions require.
        startInForeground();
        int resultCode = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
        Intent data = intent.getParcelableExtra("mediaProjectionIntent");
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // A declined consent dialog gives RESULT_CANCELED, which is also the default when the
        // extra is missing.
        if (resultCode != Activity.RESULT_OK || data == null || manager == null) {
            finishCapture();
            return START_NOT_STICKY;
        }
        mediaProjection = manager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            finishCapture();
            return START_NOT_STICKY;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // If the user or the system stops the projection, the display and reader are freed at
        // once.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                release();
            }
        }, handler);

        // Real metrics include the status and navigation bars, so the capture covers the whole
        // physical screen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels, height = metrics.heightPixels;
        // Two buffers let acquireLatestImage drop an older frame in favour of the newest.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
        imageReader.setOnImageAvailableListener(reader -> {
            if (captured) return;
            Image image = reader.acquireLatestImage();
            if (image == null) return;
            captured = true;
            Bitmap bitmap;
            try {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                // Rows can be wider in memory than the image. E.g. width 1080, pixel stride 4, row
                // stride 4352: rowPadding = 4352 − 4320 = 32 bytes, so the padded bitmap is 1080 +
                // 32/4 = 1088 pixels wide to match the buffer, and the crop below cuts it back to
                // 1080.
                int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
                Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(buffer);
                bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
            } finally {
                // Closing hands the buffer back to the reader whether or not the copy succeeded.
                image.close();
            }
            // finishCapture runs after save even when save fails, since save only prints its
            // error.
            save(bitmap);
            finishCapture();
        }, handler);
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        Utils.createNotificationChannels(this);
        Notification notification = new NotificationCompat.Builder(this, Utils.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ft_app_icon)
                .setContentTitle(getString(R.string.screen_ss_service_title))
                .setContentText(getString(R.string.screen_ss_service_msg))
                .setOngoing(true).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /** Writes the PNG into Pictures/<in_app_name>/ and has the media scanner index it. */
    private void save(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.in_app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so captures made in different milliseconds
        // get different names.
        File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Indexing makes the new file visible to MediaStore queries such as those of gallery
            // screens.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the bubble and the gallery that the capture is over, and stops. */
    private void finishCapture() {
        Intent done = new Intent(Constant.SCREEN_CAPTURE_INTENT_FILTER);
        // Limited to this app's package, so only its own receivers get either broadcast.
        done.setPackage(getPackageName());
        done.putExtra(Constant.KEY_COME_FROM, Constant.STOP_RECORDING_AND_CAPTURE);
        sendBroadcast(done);
        sendBroadcast(new Intent("com.dravelor.videorecorder.UPDATE_IMAGES").setPackage(getPackageName()));
        // Release comes before stopSelf; the release in onDestroy then finds every field null and
        // does nothing.
        release();
        stopSelf();
    }

    private void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            // The field is cleared before stop() because stopping fires the onStop callback, which
            // calls release again; with the field already null, that call skips this block.
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
