/*
 * Robolectric shadows and static fields stand in for the device parts that screen recording uses.
 * readyToRecord grants the permissions and resets the recording flags, and consent builds the
 * consent dialog's result. The Projection shadow records the display's surface and size, the
 * callback, and the stop into statics that tests read; it wraps the surface in a VirtualDisplay
 * made by reflection. frame builds a one-colour Image, which the Reader shadow hands out as
 * shownFrame. Because the statics are shared across tests, each new projection clears the surface
 * and the stopped flag.
 */
package com.dravelor.videorecorder.capture;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The device's parts that Robolectric lacks: the screen-capture projection that the consent dialog
 * grants and its virtual display, MediaRecorder's pause and resume, and the media scanner's answer.
 */
public final class DeviceHost {
    /** The user's part before recording: the permissions that recording asks for and the overlay permission; no recording yet. */
    public static void readyToRecord(Application app) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // The chained assignment sets all three flags to the string "false"; they are strings, not
        // booleans.
        Constant.isRecordingStarted = Constant.isRecordingPause = Constant.isRecordingResume = "false";
    }

    /** The surface that the last virtual display draws into. */
    public static Surface displaySurface;
    public static int displayWidth, displayHeight;
    public static boolean projectionStopped;
    /** What the app registered to hear that the system stopped the projection. */
    public static MediaProjection.Callback projectionCallback;

    /** The consent dialog's result: it carries the granted projection's token. */
    public static Intent consent() {
        Bundle extras = new Bundle();
        // The token is put under the manager's own extra key as a fresh local Binder, so getting
        // the projection from this intent succeeds.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        return new Intent().putExtras(extras);
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl) {
            // A new projection starts with no display and not stopped, so a value left over from
            // an earlier test does not leak in.
            displaySurface = null;
            projectionStopped = false;
        }

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
            // The three-argument form delegates here, so either constructor resets the same state.
            __constructor__(context, impl);
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
            // Only the latest callback is kept, and the handler is ignored.
            projectionCallback = callback;
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            displaySurface = surface;
            displayWidth = width;
            displayHeight = height;
            // The display manager, display and callback are null; only the surface is real, so the
            // app's frames land where tests can read displaySurface.
            return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                    ClassParameter.from(DisplayManagerGlobal.class, null), ClassParameter.from(Display.class, null),
                    ClassParameter.from(IVirtualDisplayCallback.class, null), ClassParameter.from(Surface.class, surface));
        }

        @Implementation
        protected void stop() {
            projectionStopped = true;
        }
    }

    @Implements(VirtualDisplay.class)
    public static class Virtual {
        /**
         * Does nothing, since the display built above has no display manager behind it to release
         * into.
         */
        @Implementation
        protected void release() {
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Public so tests can read the recorder's state after driving the app.
         */
        public boolean paused, stopped;

        @Implementation
        protected void stop() {
            stopped = true;
            // Marks the stop and then still runs Robolectric's stop, so its own recorder state
            // keeps up.
            super.stop();
        }

        @Implementation
        protected void pause() {
            // Only the flag changes; the shadow's recording state is left as it is.
            paused = true;
        }

        @Implementation
        protected void resume() {
            paused = false;
        }
    }

    /** The frame that the screen shows: one colour over the display's size, as RGBA rows. */
    public static Image frame(int width, int height, int argb) {
        // Four bytes per pixel: for example, 2 × 2 pixels take 16 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        for (int i = 0; i < width * height; i++) {
            // Each pixel is written as RGBA: 0xFF112233 gives 0x11, 0x22, 0x33, 0xFF. The unsigned
            // shift keeps alpha from picking up sign bits, and the byte casts drop the higher
            // bits.
            pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
        }
        // Rewound after writing, so readers start at the first pixel.
        pixels.rewind();
        Image.Plane plane = new Image.Plane() {
            // The row stride equals width × 4, so rows have no padding between them.
            @Override public int getRowStride() { return width * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return pixels; }
        };
        return new Image() {
            @Override public int getFormat() { return PixelFormat.RGBA_8888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[]{plane}; }
            // close does nothing, so the same Image can be handed out again on the next acquire.
            @Override public void close() { }
        };
    }

    /** The frame that an ImageReader on the virtual display receives once something is drawn on its surface. */
    public static Image shownFrame;

    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            // Returns whatever the test last set, which is null until a frame is assigned.
            return shownFrame;
        }
    }

    /** Answers each scan at once, as the scanner does once the file is indexed. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers each path before scanFile returns, with the file's own URI; a null callback
            // gets nothing.
            if (callback != null) for (String path : paths) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
        }
    }
}
