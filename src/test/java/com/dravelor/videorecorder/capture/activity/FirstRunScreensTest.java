/*
 * Drives the first-run screens past the welcome pages. The first test builds a returning state
 * (phone permission, overlay permission, visit_home of 1), starts the splash, and builds each
 * started screen from its intent. It runs Dexter's notification request, checks both the language
 * screen's banner and an AdManager native ad, then picks a language and expects the main screen.
 * The second test walks the overlay screen through the system overlay settings and back, then
 * drains every started intent to find the main screen.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.ads.AdManager;
import com.dravelor.videorecorder.capture.ads.OnAdCallBack;
import com.dravelor.videorecorder.capture.language.LanguageSelectActivity;
import com.dravelor.videorecorder.capture.utils.HelperClass;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.karumi.dexter.DexterActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** After the first visit the splash opens the language screen; it and the overlay screen lead on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScreensTest {
    /**
     * Every screen here starts its intents through this Application, and shadowOf(app) reads those
     * intents back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The first test saves a language through the process-wide PreferencesManager; clearing it
     * keeps later tests from opening in it.
     */
    @After
    public void forgetLanguage() {
        PreferencesManager.getInstance(app).setLanguageCode("");
    }

    @Test
    public void theLanguageScreenAsksForNotificationsShowsItsAdThenOpensTheMainScreen() {
        SplashRoutesTest.online(app);
        // The phone permission, overlay drawing and a visit_home of 1 together make a finished
        // first visit, after which the splash opens the language screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        HelperClass.Companion.save_INT(app, "visit_home", 1);
        Robolectric.buildActivity(Splash_screen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LanguageSelectActivity screen = Robolectric.buildActivity(LanguageSelectActivity.class, SplashRoutesTest.newestStarted(app)).setup().get();
        // The notification request runs through Dexter's screen, which the app's manifest declares.
        Intent dexter = SplashRoutesTest.newestStarted(app);
        // resolveActivity returns non-null only if the manifest declares DexterActivity, so this
        // checks the intent can really be launched.
        assertNotNull(app.getPackageManager().resolveActivity(dexter, 0));
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Dexter only learns the answer through onRequestPermissionsResult; the permission is
        // granted first so a check of it agrees with the GRANTED result.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the banner load after the permission answer, before adsView is
        // checked.
        assertTrue(SplashRoutesTest.shows(screen.findViewById(R.id.adsView), "Test ad"));
        // AdManager's native ad, with none cached, is loaded and put in place.
        FrameLayout frame = new FrameLayout(screen);
        // The proxy answers every OnAdCallBack call with null, so the callback does nothing and
        // the test checks the frame instead.
        new AdManager(screen).showLoadNativeAd(frame, AdManager.NativeAdType.BIG, (OnAdCallBack) Proxy.newProxyInstance(
                OnAdCallBack.class.getClassLoader(), new Class<?>[]{OnAdCallBack.class}, (proxy, method, args) -> null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashRoutesTest.shows(frame, "Test ad"));

        SettingsTest.choose(screen, "Deutsch");
        // Choosing a language moves visit_home from 1 to 2 and opens the main screen.
        assertEquals(2, HelperClass.Companion.get_INT(app, "visit_home", 0));
        assertEquals(MainActivity.class.getName(), SplashRoutesTest.newestStarted(app).getComponent().getClassName());
    }

    @Test
    public void grantingTheOverlayPermissionOpensTheMainScreen() {
        // With overlay drawing off, the button must send the user to the system overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        OverlayActivity screen = Robolectric.buildActivity(OverlayActivity.class).setup().get();
        screen.findViewById(R.id.permission_btn).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result arrives, yet the result code is
        // RESULT_CANCELED. So the main screen can only open because of the overlay check, not
        // because of the result.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        boolean mainOpened = false;
        // Drains every started intent, newest first. None may reopen OverlayActivity, and one must
        // be MainActivity with flagOverlay 1. Intents without a component are skipped by the null
        // check.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, OverlayActivity.class), started.getComponent()); // no copy of this screen under the main one
            mainOpened |= started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getIntExtra("flagOverlay", 0) == 1;
        }
        assertTrue(mainOpened);
    }
}
