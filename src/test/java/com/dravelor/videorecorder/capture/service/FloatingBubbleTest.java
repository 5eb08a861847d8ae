/*
 * Creates Floating_service under DeviceHost shadows for media projection, the virtual display, the
 * recorder, the scanner and the image reader, and reads its overlay view, mView, by reflection.
 * The recording and screenshot buttons first open ScreenCaptureActivity, whose consent request is
 * answered as granted, and then the started service is picked up and run. For recording, the
 * recorder's shadow shows pause and resume, and stop hands the output path to
 * PreparingVideoAdLoadingActivity. For a screenshot, a white frame is posted to the display
 * surface and the written file is read back. Dragging the bubble onto its close target stops the
 * service.
 */
package com.dravelor.videorecorder.capture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravelor.videorecorder.capture.DeviceHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.MainActivity;
import com.dravelor.videorecorder.capture.activity.PreparingVideoAdLoadingActivity;
import com.dravelor.videorecorder.capture.activity.RecordFromMainTest;
import com.dravelor.videorecorder.capture.activity.ScreenCaptureActivity;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.DataRepository;
import com.dravelor.videorecorder.capture.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The floating bubble records, pauses, resumes, stops, goes home, takes a screenshot, and closes when dragged to its target. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHost.Projection.class, DeviceHost.Virtual.class, DeviceHost.Recorder.class,
        DeviceHost.Scanner.class, DeviceHost.Reader.class})
public class FloatingBubbleTest {
    // Shared Robolectric application whose shadow supplies the started activities and services.
    private final Application app = RuntimeEnvironment.getApplication();
    // The service under test, created fresh in @Before for each test.
    private Floating_service bubble;
    // The overlay view taken from the service's private mView field; every button lookup goes
    // through it.
    private View view;

    @Before
    public void showBubble() {
        DeviceHost.readyToRecord(app);
        Utils.changeDarkLightMode(true);
        // A static counter outlives a single test, so it is reset to null before each new bubble.
        AppConstants.incrementTimerCounter = null;
        // Only create() runs; nothing in the tests sends the bubble a start command.
        bubble = Robolectric.buildService(Floating_service.class).create().get();
        // The overlay view is read by reflection because the tests tap its buttons directly.
        view = ReflectionHelpers.getField(bubble, "mView");
        // The system lists the bubble among the running services.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Floating_service.class);
        // The list holds only the bubble and replaces whatever running services the shadow held
        // before.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /** Taps a bubble button that opens the consent screen, and grants the consent as the system would. */
    private void consentTo(int button) {
        view.findViewById(button).performClick();
        // The button's started intent builds ScreenCaptureActivity; that activity's own request
        // for a result is answered with RESULT_OK and the consent data from DeviceHost.
        ScreenCaptureActivity host = Robolectric.buildActivity(ScreenCaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, DeviceHost.consent());
    }

    private Intent nextService() throws InterruptedException {
        Intent started = null;
        // Polls up to 100 times, idling between reads, until a service start is queued; returns
        // null if none appears.
        for (int i = 0; i < 100 && (started = shadowOf(app).getNextStartedService()) == null; i++) RecordFromMainTest.idle(0);
        return started;
    }

    private void tap(int button) throws InterruptedException {
        view.findViewById(button).performClick();
        RecordFromMainTest.idle(0);
    }

    @Test
    public void recordsPausesResumesAndStopsFromTheBubble() throws InterruptedException {
        consentTo(R.id.start_recording);
        Intent start = nextService();
        assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
        // Runs the start command with flags 0 and start id 1 on the intent the consent flow
        // produced.
        RecordService service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1).get();
        RecordFromMainTest.idle(3000);
        // The private mMediaRecorder's shadow is DeviceHost.Recorder, which exposes the paused
        // flag and the output path.
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mMediaRecorder");
        DeviceHost.Recorder device = Shadow.extract(recorder);
        assertEquals(View.VISIBLE, view.findViewById(R.id.relRecordingStartLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.stop_recording).getVisibility());
        // The timer shows minutes and seconds as two digits each, for example 00:03.
        assertTrue(((TextView) view.findViewById(R.id.txtRecordTime)).getText().toString().matches("\\d\\d:\\d\\d"));

        tap(R.id.pause_recording);
        assertTrue(device.paused);
        tap(R.id.resume_recording);
        assertFalse(device.paused);
        tap(R.id.homeactivity);
        // The home button opens MainActivity while the recording continues.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.stop_recording);
        // Stop makes the service stop itself and hand the recorder's own output path to the
        // preparing screen; the bubble then shows its idle icon again.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(PreparingVideoAdLoadingActivity.class.getName(), handOff.getComponent().getClassName());
        assertEquals(device.getOutputPath(), handOff.getStringExtra("videoPath"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.recording).getVisibility());
    }

    @Test
    public void screenshotIsWrittenFromTheShownFrame() throws Exception {
        consentTo(R.id.captureimage);
        Intent capture = nextService();
        assertEquals(ScreenCaptureService.class.getName(), capture.getComponent().getClassName());
        // The floating button is hidden once the capture starts and must be visible again after
        // the file is written.
        assertEquals(View.GONE, view.findViewById(R.id.relFloatingButton).getVisibility());
        Robolectric.buildService(ScreenCaptureService.class, capture).create().startCommand(0, 1);

        // The screen shows a white frame on the virtual display.
        DeviceHost.shownFrame = DeviceHost.frame(DeviceHost.displayWidth, DeviceHost.displayHeight, 0xFFFFFFFF);
        // The canvas is posted unchanged; the saved pixel is expected to be white, so the captured
        // content comes from shownFrame, which is set just before.
        Canvas canvas = DeviceHost.displaySurface.lockCanvas(null);
        DeviceHost.displaySurface.unlockCanvasAndPost(canvas);
        RecordFromMainTest.idle(0);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.in_app_name));
        File[] shots = dir.listFiles();
        // Exactly one file is written; its pixel at (10, 10) must be opaque white, and the
        // repository's first image entry must point to that same path.
        assertEquals(1, shots.length);
        assertEquals(0xFFFFFFFF, ImageIO.read(shots[0]).getRGB(10, 10));
        assertEquals(shots[0].getPath(), new DataRepository(app).getImageFromMyRecordings().get(0).getImagepath());
        assertEquals(View.VISIBLE, view.findViewById(R.id.relFloatingButton).getVisibility());
    }

    @Test
    public void draggingTheBubbleOntoTheCloseTargetRemovesIt() {
        View bubbleIcon = view.findViewById(R.id.recording);
        // The close target's position is read from the service's private closeX and closeY fields.
        int[] close = {ReflectionHelpers.getField(bubble, "closeX"), ReflectionHelpers.getField(bubble, "closeY")};
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t: down at (0, 100), a move onto the close target 300 ms
        // later, and the release there at 400 ms.
        bubbleIcon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        bubbleIcon.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, close[0], close[1], 0));
        bubbleIcon.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, close[0], close[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing on the target makes the service stop itself and removes the overlay view from
        // its window.
        assertTrue(shadowOf(bubble).isStoppedBySelf());
        assertFalse(view.isAttachedToWindow());
    }
}
