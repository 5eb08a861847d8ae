/*
 * Drives a full recording cycle under Robolectric. The main screen's start button opens
 * ScreenCaptureActivity, and the test answers its consent request with DeviceHost's grant. It then
 * builds RecordService from the start intent the app issues and idles the main looper so the
 * service's delayed work runs. DeviceHost shadows replace the projection, virtual display,
 * recorder and scanner, and the recorder shadow is read through the service's private field to
 * check output path, audio source and pause state. The stop test follows the file through
 * PreparingVideoAdLoadingActivity into video_recorder, and LateScanner checks that this hand-off
 * waits for the scan off the main thread.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dravelor.videorecorder.capture.DeviceHost;
import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.service.RecordService;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Recording from the main screen: start through the consent into RecordService, pause, resume and stop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHost.Projection.class, DeviceHost.Virtual.class, DeviceHost.Recorder.class, DeviceHost.Scanner.class})
public class RecordFromMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecordService service;

    @Before
    public void grant() {
        DeviceHost.readyToRecord(app);
        Utils.changeDarkLightMode(true);
        // incrementTimerCounter is static, so a timer from an earlier test would otherwise carry
        // over into the asserts made after stopping.
        AppConstants.incrementTimerCounter = null;
    }

    /** Runs the main loop until another thread's work has posted, then for the given time. */
    public static void idle(long millis) throws InterruptedException {
        // The sleep gives worker threads time to post to the main looper; idleFor then runs
        // whatever falls due within the span, and idle(0) runs only what is due now.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the screen's start button, grants the consent as the system would, and runs the service that the app starts. */
    static RecordService startRecording(Activity screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        screen.findViewById(R.id.imgStartRecording).performClick();
        // The click starts ScreenCaptureActivity, which is built here from that very intent so it
        // can receive the consent result.
        Intent capture = shadowOf(app).getNextStartedActivity();
        ScreenCaptureActivity consentHost = Robolectric.buildActivity(ScreenCaptureActivity.class, capture).setup().get();
        // The consent request it started is answered with RESULT_OK and DeviceHost's consent data,
        // as the system dialog would answer it.
        shadowOf(consentHost).receiveResult(shadowOf(consentHost).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, DeviceHost.consent());
        Intent start = null;
        // The service start is issued from another thread, so this polls up to 100 times, idling
        // between tries; if none arrives, start stays null and the next line fails.
        for (int i = 0; i < 100 && (start = shadowOf(app).getNextStartedService()) == null; i++) idle(0);
        assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
        // Robolectric records started services without running them, so the test creates the
        // service itself and delivers the start intent with flags 0 and start id 1.
        RecordService service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1).get();
        idle(1000); // the service starts the recorder after 2 x 500 ms
        return service;
    }

    private void start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = startRecording(main);
        // A visible stop button shows the main screen was told the recording started.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnStopRecording).getVisibility());
    }

    private DeviceHost.Recorder recorder() {
        // Takes the service's private MediaRecorder by reflection and returns its
        // DeviceHost.Recorder shadow, which holds what the service configured.
        return Shadow.extract(ReflectionHelpers.<MediaRecorder>getField(service, "mMediaRecorder"));
    }

    @Test
    public void startThenStopHandsTheFileOn() throws InterruptedException {
        start();
        // The service must have gone into the foreground under this notification id.
        assertEquals(102100, shadowOf(service).getLastForegroundNotificationId());
        DeviceHost.Recorder recorder = recorder();
        String path = recorder.getOutputPath();
        // The path is passed as the failure message, so a wrong folder shows up in the report.
        assertTrue(path, path.startsWith(Utils.STR_OUTPUT_VIDEO_PATH) && path.contains("Recorded Videos"));
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        Thread.sleep(1100); // the timer runs on the wall clock
        idle(1000);
        // After more than a second of wall time, the label shows the elapsed time as mm:ss with at
        // least one second.
        assertTrue(((TextView) main.findViewById(R.id.txtStartRecording)).getText().toString().matches("00:0[1-9]"));

        // This stop comes after the first second, unlike in
        // stoppingWithinTheFirstSecondOnlyAsksToWait, so it is carried out.
        main.findViewById(R.id.btnStopRecording).performClick();
        idle(0);
        assertTrue(DeviceHost.projectionStopped);
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(PreparingVideoAdLoadingActivity.class.getName(), handOff.getComponent().getClassName());
        // The hand-off intent carries the recorder's output path unchanged as videoPath.
        assertEquals(path, handOff.getStringExtra("videoPath"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgStartRecording).getVisibility());
        idle(500); // the main screen stops its timer half a second after the service reports the stop
        assertFalse(AppConstants.incrementTimerCounter.isRunning());
        assertTrue(AppConstants.incrementTimerCounter.isValidForVideoSaved()); // the stopped timer keeps the recorded time

        // The hand-off finds the file in the device's media store and opens the review screen.
        MediaStoreHost.install().add(new File(path));
        // The hand-off is built from the intent the stop produced, so it looks up the file just
        // added to MediaStoreHost.
        Robolectric.buildActivity(PreparingVideoAdLoadingActivity.class, handOff).setup();
        idle(1000);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(video_recorder.class.getName(), review.getComponent().getClassName());
        video_recorder screen = Robolectric.buildActivity(video_recorder.class, review).setup().get();
        // The review screen's title is the recorded file's name.
        assertEquals(new File(path).getName(), ((Toolbar) screen.findViewById(R.id.toolBar)).getTitle().toString());
    }

    /** The device's scanner: it answers on its own thread, once the test lets it (or after 3 s). */
    @Implements(MediaScannerConnection.class)
    public static class LateScanner {
        /**
         * The test counts this down to let the scan answer; the 3 s await timeout still lets the
         * thread finish if it never does.
         */
        static final CountDownLatch indexed = new CountDownLatch(1);
        /**
         * Holds the thread of the latest scanFile call; it is volatile so the test thread sees the
         * write made during setup.
         */
        static volatile Thread answer;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers with only the first path and its file Uri; any further paths and the mime
            // types are not used.
            answer = new Thread(() -> {
                try {
                    indexed.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
            });
            answer.start();
        }
    }

    /** The hand-off screen comes up while the scan runs, and opens the review once it answers. */
    @Test
    @Config(shadows = LateScanner.class)
    public void theHandOffDoesNotWaitOnTheMainThread() throws InterruptedException {
        File video = new File(Utils.STR_OUTPUT_VIDEO_PATH, "clip.mp4");
        MediaStoreHost.install().add(video);
        Robolectric.buildActivity(PreparingVideoAdLoadingActivity.class, new Intent().putExtra("videoPath", video.getPath())
                .putExtra("VIDEO_PROCESSING_PAGE_TYPE", AppEnum.VideoProcessingPageType.VIDEO_RECORDER)).setup();
        // If setup blocked on the scan, it would return only after the 3 s timeout let this thread
        // finish, and isAlive would then be false.
        assertTrue(LateScanner.answer.isAlive());
        LateScanner.indexed.countDown();
        // join waits until the callback has run, and the idle that follows runs what it posted to
        // the main thread.
        LateScanner.answer.join();
        idle(1000);
        assertEquals(video_recorder.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseAndResumeReachTheRecorder() throws InterruptedException {
        start();
        main.findViewById(R.id.imgPauseRecording).performClick();
        idle(0);
        // The pause tap reaches the recorder itself, not only the buttons.
        assertTrue(recorder().paused);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgPlayRecording).getVisibility());
        main.findViewById(R.id.imgPlayRecording).performClick();
        idle(0);
        assertFalse(recorder().paused);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgPauseRecording).getVisibility());
    }

    @Test
    public void stoppingWithinTheFirstSecondOnlyAsksToWait() throws InterruptedException {
        start();
        // Without the first test's wall-clock sleep, the timer is still under a second here, so
        // the stop is refused with a toast and the service keeps running.
        main.findViewById(R.id.btnStopRecording).performClick();
        idle(0);
        assertEquals(app.getString(R.string.wait_untill_start_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnStopRecording).getVisibility());
    }
}
