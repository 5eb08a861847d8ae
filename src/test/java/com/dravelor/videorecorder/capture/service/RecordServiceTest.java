/*
 * Runs RecordService under Robolectric with the four DeviceHost shadows installed, and checks the
 * two ways a recording ends. Each test first calls start(), then reads the service's private
 * recorder by reflection. One test presses the stop button in the expanded foreground notification
 * and delivers the resulting intent back to the service. It then checks that the recorder,
 * projection and service have stopped, and that an activity was launched with the recorded file's
 * path. The other test ends the recording through the projection callback that DeviceHost holds.
 */
package com.dravelor.videorecorder.capture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.FrameLayout;

import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.DeviceHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.PreparingVideoAdLoadingActivity;
import com.dravelor.videorecorder.capture.activity.RecordFromMainTest;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The recording notification's stop action, or the system's end of the projection, ends the recording; the notification's opens the hand-off with the file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHost.Projection.class, DeviceHost.Virtual.class, DeviceHost.Recorder.class, DeviceHost.Scanner.class})
public class RecordServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Stores a granted consent in Constant before the service exists, so it is already in place
    // when startCommand delivers START_RECORDING. The idle(1000) call lets queued work run before
    // callers inspect the recorder.
    private ServiceController<RecordService> start() throws InterruptedException {
        Constant.record_result_code = Activity.RESULT_OK;
        Constant.record_data = DeviceHost.consent();
        // The start uses startId 1; the stop intent is later delivered on the same controller with
        // startId 2.
        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class,
                new Intent(app, RecordService.class).setAction(Constant.START_RECORDING)).create().startCommand(0, 1);
        RecordFromMainTest.idle(1000);
        return controller;
    }

    @Test
    public void theNotificationsStopActionEndsTheRecording() throws InterruptedException {
        // Audio is turned off here so the audio source must stay 0, which the check below relies
        // on.
        PreferencesManager.getInstance(app).setIsAudioEnabled(false);
        ServiceController<RecordService> controller = start();
        RecordService service = controller.get();
        // The field name must match the service's private field exactly, or getField fails.
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mMediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(0, shadowOf(recorder).getAudioSource()); // no microphone while Settings' audio is off
        assertEquals(DeviceHost.displayWidth, shadowOf(recorder).getVideoWidth());

        // The user taps the expanded notification's stop, and the system delivers it to the service.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflating the RemoteViews into a throwaway FrameLayout gives real views, so performClick
        // fires the button's pending intent.
        View expanded = notification.bigContentView.apply(app, new FrameLayout(app));
        expanded.findViewById(R.id.loutStopRecording).performClick();
        // Robolectric only records a service started from the pending intent, so the test takes it
        // from the application's shadow and hands it to the controller itself.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("stop_recording", stop.getAction());
        controller.withIntent(stop).startCommand(0, 2);

        // Shadow.extract returns the DeviceHost.Recorder shadow listed in @Config, which exposes
        // the stopped flag.
        assertTrue(((DeviceHost.Recorder) Shadow.extract(recorder)).stopped);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(DeviceHost.projectionStopped);
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(PreparingVideoAdLoadingActivity.class.getName(), handOff.getComponent().getClassName());
        // The launched activity must receive the same path the recorder wrote to, under the
        // "videoPath" extra.
        assertEquals(shadowOf(recorder).getOutputPath(), handOff.getStringExtra("videoPath"));
        // Turns audio back on after the checks.
        PreferencesManager.getInstance(app).setIsAudioEnabled(true);
    }

    @Test
    public void theSystemStoppingTheProjectionFinishesTheFile() throws InterruptedException {
        RecordService service = start().get();
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mMediaRecorder");
        // Calling onStop directly imitates the system ending the projection without any command
        // reaching the service.
        DeviceHost.projectionCallback.onStop(); // the user ends the capture from the system's own control
        assertTrue(((DeviceHost.Recorder) Shadow.extract(recorder)).stopped);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
