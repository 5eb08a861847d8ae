/*
 * Robolectric tests check that the manifest's Application class starts and that the splash screen
 * chooses its next screen from two permissions: READ_PHONE_STATE and the overlay permission. The
 * possible next screens are the welcome pages, the overlay screen or the main screen. Each routing
 * test sets permissions with grant, then launches the splash with route, which drains the main
 * looper and reads back the newest started activity. Analytics events are read from the analytics
 * instance's logged-event list. The after-call launch (extra "from_cdo") is stepped task by task
 * to prove the app-open ad is showing before any screen starts.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.aftercall.ads.AppOpenAdManager;
import com.dravelor.videorecorder.capture.ApplicationClass;
import com.dravelor.videorecorder.capture.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The app starts from its manifest's Application, and the splash routes by the phone and overlay permissions. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {
    /**
     * The Robolectric application; its shadow holds the granted permissions and the queue of
     * started activities that every test reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the splash with the given extras (null: the one started) and returns the screen it leads to. */
    private Intent route(Intent launch) {
        // A null launch builds nothing, so only the splash a test already created is drained; the
        // after-call test relies on this after stepping that splash itself.
        if (launch != null) Robolectric.buildActivity(Splash_screen.class, launch).setup();
        // Runs the main-looper tasks now due, so a start posted by the splash is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return newestStarted(app);
    }

    /** The newest started activity (Robolectric hands it first); the rest are dropped. */
    static Intent newestStarted(Application app) {
        // The first intent the shadow hands out is kept, then the empty-bodied loop pops each
        // remaining one until null. A later read in the same test therefore sees only activities
        // started after this call.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return next;
    }

    /**
     * The phone permission is only ever granted here, never revoked, while the overlay permission
     * is set to the given value either way.
     */
    private void grant(boolean phone, boolean overlay) {
        if (phone) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    @Test
    public void applicationStartsWhole() {
        // No @Config overrides the application, so Robolectric builds the one declared in the
        // manifest.
        assertTrue(app instanceof ApplicationClass);
        // Posted start-up work runs before the static projection manager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApplicationClass.mRecordingProjectionManager != null);
    }

    @Test
    public void withoutThePhonePermissionTheWelcomePagesOpen() {
        grant(false, true);
        // With grant(false, true), the splash leads to WelcomeActivity and logs view_splash_new as
        // its last event.
        assertEquals(WelcomeActivity.class.getName(), route(new Intent()).getComponent().getClassName());
        assertEquals("view_splash_new", lastEvent());
    }

    @Test
    public void withoutTheOverlayPermissionItsScreenOpens() {
        grant(true, false);
        // Phone granted but overlay denied: the overlay screen is chosen instead.
        assertEquals(OverlayActivity.class.getName(), route(new Intent()).getComponent().getClassName());
    }

    /** The host's part: a network with internet access. */
    static void online(Application app) {
        // Builds capabilities with internet access over Wi-Fi and attaches them to the active
        // network, so connectivity checks in the app report online.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void withBothTheMainScreenOpensAndShowsItsActions() {
        grant(true, true);
        // Online is set before routing; the adsView check below looks for a view whose text is
        // "Ad".
        online(app);
        Intent next = route(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the splash's own intent, so any extras it set reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgStartRecording).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardReactToVideo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardCommentary).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardMyRecording).getVisibility());
        // Both permissions are granted, so the permission popup stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.permissionPopup).getVisibility());
        assertTrue(shows(main.findViewById(R.id.adsView), "Ad"));
    }

    @Test
    public void theMainScreenAsksForTheOverlayPermissionWhileItIsMissing() {
        grant(true, false);
        // Built directly with no intent and without the splash, to show the main screen checks the
        // overlay permission on its own.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.permissionPopup).getVisibility());
    }

    @Test
    public void fromTheAfterCallScreenTheAppOpenAdShowsBeforeRouting() {
        grant(true, true);
        // Only create() runs, not the full setup, so the looper's queued tasks are still pending
        // for the stepping loop below.
        Robolectric.buildActivity(Splash_screen.class, new Intent().putExtra("from_cdo", 1)).create();
        // Task by task: the ad goes on screen while no screen has been started yet.
        boolean adBeforeScreen = false;
        // Stops at the first started activity or when no task is left; after each single task it
        // records whether the ad manager's private isShowingAd flag was true while nothing had
        // started yet.
        while (shadowOf(app).peekNextStartedActivity() == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            adBeforeScreen |= shadowOf(app).peekNextStartedActivity() == null
                    && ReflectionHelpers.<Boolean>getField(AppOpenAdManager.Companion.getInstance(), "isShowingAd");
        }
        assertTrue(adBeforeScreen);
        // Passing null drains what is left of the splash's work and takes the screen it finally
        // started.
        Intent next = route(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("view_main_screen", lastEvent());
    }

    /** Whether the view or one of its children shows the text. */
    static boolean shows(View view, String text) {
        // contentEquals compares the text's characters, so styled text still matches; other views
        // are searched depth-first through their children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private String lastEvent() {
        java.util.List<android.util.Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // Takes the most recently logged event's name; an empty list would throw here.
        return events.get(events.size() - 1).first;
    }
}
