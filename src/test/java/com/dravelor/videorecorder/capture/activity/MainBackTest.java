/*
 * Presses Back on the main screen and follows each reply. First comes the rate dialog, whose
 * 5-star positive answer opens the store page. After that, Back shows an exit toast. Pressing Back
 * twice within 2 s finishes the screen, while a gap longer than that starts the count again.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.dravelor.videorecorder.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Back on the main screen asks for a rating until the user has rated; then two backs within 2 s leave. */
@RunWith(RobolectricTestRunner.class)
public class MainBackTest {

    @Test
    public void rateFirstThenDoubleBackLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // Past onboarding: the phone and overlay permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever MainActivity posted during setup before Back is first pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // Before any rating, Back shows the rate dialog and leaves the screen open.
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate " + app.getString(R.string.in_app_name), shadowOf(rate).getTitle().toString());
        assertFalse(main.isFinishing());
        ((RatingBar) shadowOf(rate).getView()).setRating(5);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Now rated, the first Back only shows the exit toast.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2 s a back counts as the first again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms is past the 2 s window, so this Back only counts as a first press again; the
        // next one, with no time passing, finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
