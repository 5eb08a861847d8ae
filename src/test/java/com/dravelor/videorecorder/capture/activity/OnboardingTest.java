/*
 * Takes a fresh install through WelcomeActivity. The intro page gives way to the permission page,
 * and the permission button requests READ_PHONE_STATE, READ_CALL_LOG and READ_CONTACTS together.
 * That request also records the request count and policy acceptance in PreferencesManager. A
 * granted result then starts OverlayActivity.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

/** First run: the welcome pages ask for the phone permissions and go on to the overlay permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingTest {
    @Test
    public void welcomeAsksForThePhonePermissionsThenTheOverlayPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // This test's app gets its own preferences (the instance is process-wide).
        ReflectionHelpers.setStaticField(PreferencesManager.class, "sInstance", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View intro = welcome.findViewById(R.id.screen1);
        View permissionPage = welcome.findViewById(R.id.screen2);
        assertEquals(View.VISIBLE, intro.getVisibility());
        // Tapping bottom_text hides the intro, shows the permission page and records the intro as
        // shown.
        welcome.findViewById(R.id.bottom_text).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(View.VISIBLE, permissionPage.getVisibility());
        assertTrue(PreferencesManager.getInstance(app).isIntroShown());

        // The button requests all three phone permissions at once, raises the request count to 1
        // and records the policy as accepted.
        welcome.findViewById(R.id.permission_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        assertEquals(1, PreferencesManager.getInstance(app).getCallPermissionCount());
        assertTrue(PreferencesManager.getInstance(app).isPolicyAccepted());

        // The permissions are granted before the result is delivered so any check inside the
        // callback agrees with the three GRANTED results; the screen then starts OverlayActivity.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(OverlayActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
