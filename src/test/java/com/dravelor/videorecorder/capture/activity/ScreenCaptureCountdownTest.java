/*
 * Checks ScreenCaptureActivity's countdown path: with permissions granted and the timer preference
 * at "3 Sec.", the activity asks for screen-capture consent, which the test answers with RESULT_OK
 * and its own intent. The result is handled on an executor thread, so the test polls the main
 * looper until the number appears, then advances virtual time to see 3, then 1, then the view
 * hidden. At that point RecordService has been started with START_RECORDING and the static
 * Constant fields hold the result code and the very grant intent.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravelor.videorecorder.capture.ApplicationClass;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.service.RecordService;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Starting a recording with a 3-second timer counts 3, 2, 1 on screen, then hands the consent to RecordService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenCaptureCountdownTest {

    @After
    public void timerOff() {
        // The timer is set back to off after the test so later tests do not start with a
        // countdown.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setTimerSeconds(PreferencesManager.V_OFF);
    }

    @Test
    public void countsDownThenStartsRecordService() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        PreferencesManager.getInstance(app).setTimerSeconds("3 Sec.");
        // The static projection manager is filled before the activity is built, because setup
        // already issues the consent request taken on the next line.
        ApplicationClass.mRecordingProjectionManager = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class,
                new Intent(app, ScreenCaptureActivity.class).putExtra(Constant.KEY_COME_FROM, Constant.START_RECORDING)).setup().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A plain intent of its own, so assertSame can later prove this exact object is passed on.
        Intent grant = new Intent("granted");
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, grant);

        // The result is handled on an executor thread, which posts the countdown to the main thread.
        TextView number = activity.findViewById(R.id.txtNumber);
        // Polls up to 200 times at 10 ms, about 2 s of wall time, because the executor posts from
        // its own thread at an unknown moment.
        for (int i = 0; i < 200 && number.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", number.getText().toString());
        // IS_TIMER_START is 1 while the countdown runs and back to 0 once it ends.
        assertEquals(1, Utils.IS_TIMER_START);
        // Two more virtual seconds move the number from 3 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", number.getText().toString());

        // One more second ends the countdown: the number is hidden and the service is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, number.getVisibility());
        assertEquals(0, Utils.IS_TIMER_START);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RecordService.class.getName(), service.getComponent().getClassName());
        assertEquals(Constant.START_RECORDING, service.getAction());
        assertEquals(Activity.RESULT_OK, Constant.record_result_code);
        // assertSame shows the stored data is the grant object itself, not a copy.
        assertSame(grant, Constant.record_data);

        // The activity finishes itself within half a second of starting the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
