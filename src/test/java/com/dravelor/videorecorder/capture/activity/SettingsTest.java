/*
 * Exercises each Settings row against PreferencesManager and the screens, services and broadcasts
 * it drives: audio, countdown, dark mode, language, floating bubble, version, share, feedback,
 * privacy policy and privacy options. Screens opened through start are kept in opened and
 * destroyed after each test, and defaults then writes back the preferences the tests change. Row
 * taps are checked through Robolectric's record of started activities, services and broadcasts.
 * The language test also checks labels on the main screen and in Settings after a change made from
 * Settings.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.language.LanguageSelectActivity;
import com.dravelor.videorecorder.capture.service.Floating_service;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each Settings row does what the screens and services that read it expect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = PreferencesManager.getInstance(app);
    /**
     * Controllers of every screen this test opened, destroyed in defaults.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Setting_Activity settings;

    /** Opens a screen and closes it after the test, so no later night-mode change recreates it. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, so it is visible and
        // interactive.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void defaults() {
        for (ActivityController<?> controller : opened) controller.destroy();
        // Screens are already destroyed, so writing these preferences back reaches no open
        // activity.
        prefs.setIsAudioEnabled(true);
        prefs.setTimerSeconds(PreferencesManager.V_OFF);
        prefs.setNightMode(true);
        prefs.setLanguageCode("");
    }

    private void open() {
        settings = start(Setting_Activity.class, null);
        // Runs work the screen posted during setup, such as filling its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and returns the activity it starts. */
    private Intent tap(int row) {
        settings.findViewById(row).performClick();
        // Returns null when the tap started no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void audioRowTurnsTheMicrophoneOff() {
        open();
        settings.findViewById(R.id.audio_layout).performClick();
        assertFalse(((CheckBox) settings.findViewById(R.id.audio_switch)).isChecked());
        // The tap flips both the checkbox and the stored preference.
        assertFalse(prefs.isAudioEnabled());
    }

    @Test
    public void timerRowStoresTheChosenCountdown() {
        open();
        settings.findViewById(R.id.timer_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the "five" item, as tapping that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.five));
        assertEquals("5 Sec.", ((TextView) settings.findViewById(R.id.timer)).getText().toString());
        assertEquals("5 Sec.", prefs.getTimerSeconds());
    }

    @Test
    public void darkModeRowAppliesAndKeepsTheMode() {
        open();
        settings.findViewById(R.id.dark_mode_setting).performClick();
        // The tap applies day mode through AppCompat at once and stores it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(prefs.isNightMode());
    }

    /** Chooses the language by its own name and confirms it. */
    static void choose(LanguageSelectActivity languages, String name) {
        RecyclerView list = languages.findViewById(R.id.listLanguages);
        list.measure(0, 0);
        // A RecyclerView creates its rows only on layout, so it is laid out at 1080 by 2000
        // pixels; a language outside that area would not be found.
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the shown CharSequence with the name without converting it to
            // a String first.
            if (name.contentEquals(((TextView) row.findViewById(R.id.txtLanguageName)).getText())) row.performClick();
        }
        languages.findViewById(R.id.imgDone).performClick();
    }

    private static String recordLabel(Activity main) {
        return ((TextView) main.findViewById(R.id.txtStartRecording)).getText().toString();
    }

    /**
     * The rows whose titles rowTitles reads, in screen order; each row's first child is its title.
     */
    private static final int[] ROWS = {R.id.audio_layout, R.id.timer_layout, R.id.dark_mode_setting, R.id.loutChooseLanguage};

    private String rowTitles() {
        StringBuilder titles = new StringBuilder();
        // Each title is followed by '|', so the expected strings end with one.
        for (int row : ROWS) titles.append(((TextView) ((ViewGroup) settings.findViewById(row)).getChildAt(0)).getText()).append('|');
        return titles.toString();
    }

    @Test
    public void theChosenLanguageShowsOnTheMainScreenAndSettingsAndChangesFromSettings() {
        // On first choice, with no isFromSetting flag, the language screen goes on to the main
        // screen, opened from the intent it started.
        choose(start(LanguageSelectActivity.class, new Intent()), "Deutsch");
        MainActivity main = start(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("Aufnahme starten", recordLabel(main));
        open();
        assertEquals("Audio aufnehmen|Countdown|Dunkelmodus|Sprache auswählen|", rowTitles());

        Intent pick = tap(R.id.loutChooseLanguage);
        assertEquals(LanguageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // isFromSetting tells the language screen it was opened from Settings.
        assertTrue(pick.getBooleanExtra("isFromSetting", false));
        LanguageSelectActivity languages = start(LanguageSelectActivity.class, pick);
        choose(languages, "Español");
        // The language screen's result is handed back to Settings as its activity result.
        shadowOf(settings).receiveResult(pick, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Settings starts again and the main screen is recreated, both in Spanish.
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(Setting_Activity.class.getName(), again.getComponent().getClassName());
        settings = start(Setting_Activity.class, again);
        assertEquals("Grabar audio|Cuenta atrás|Modo oscuro|Elegir idioma|", rowTitles());
        // The static mainActivity now points to a new instance, which shows the main screen was
        // recreated.
        assertNotSame(main, MainActivity.mainActivity);
        assertEquals("Iniciar grabación", recordLabel(MainActivity.mainActivity));
    }

    @Test
    public void floatingSwitchStartsAndClosesTheBubble() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        settings.findViewById(R.id.floating_setting).performClick();
        // With overlay permission, the first tap starts the bubble service.
        assertEquals(Floating_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.floating_setting).performClick();
        // The second tap sends a broadcast, with these exact action and extra strings, telling the
        // bubble to close.
        Intent close = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("broadcast_action_switch", close.getAction());
        assertEquals("cloasefloatingbutton", close.getStringExtra("notification_type_switch"));
    }

    @Test
    public void floatingSwitchWithoutOverlayPermissionAsksOnceThenStartsOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        open();
        settings.findViewById(R.id.floating_setting).performClick();
        // Without the permission, one dialog is shown, no service starts and the switch stays off.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(app).getNextStartedService());
        CheckBox floating = settings.findViewById(R.id.floatingbtn_switch);
        assertFalse(floating.isChecked());

        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmit).performClick();
        Intent overlay = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_OK, null);
        // Coming back with the permission now granted turns the switch on and starts the service.
        assertTrue(floating.isChecked());
        assertEquals(Floating_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void versionRowShowsTheVersionName() {
        open();
        Intent version = tap(R.id.version_layout);
        VersionActivity screen = start(VersionActivity.class, version);
        // VersionActivity, opened from the row's intent, shows the version name with its label.
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.versionName)).getText().toString());
    }

    @Test
    public void shareRowSendsTheStoreLinkOncePerTap() {
        open();
        Intent chooser = tap(R.id.share_app_layout);
        settings.findViewById(R.id.share_app_layout).performClick();
        // A second tap right after the first starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the store page link for this app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms a tap starts the chooser again.
        assertEquals(Intent.ACTION_CHOOSER, tap(R.id.share_app_layout).getAction());
    }

    @Test
    public void feedbackRowWritesAMailWithTheAppAndDevice() {
        open();
        Intent mail = tap(R.id.feedback_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail body starts with the app's name and version on its own line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Screen Recorder 1.0\n"));
    }

    @Test
    public void privacyPolicyRowOpensThePolicyPage() {
        open();
        Intent page = tap(R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost:8080/privacy-policy", page.getDataString());
    }

    @Test
    public void privacyOptionsRowShowsOnlineAndGathersConsentAgain() {
        open();
        // Before any consent information has been loaded, the privacy options row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.consent_privacy_setting).getVisibility());

        SplashRoutesTest.online(app);
        // Loading consent information while online lets Settings, reopened next, show the row.
        UserMessagingPlatform.getConsentInformation(app).requestConsentInfoUpdate(null, null, () -> { }, error -> { });
        shadowOf(Looper.getMainLooper()).idle();
        open();
        View row = settings.findViewById(R.id.consent_privacy_setting);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Right after the tap ads may not be requested; once the main loop runs, they may be again
        // and the row stays shown.
        assertFalse(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
        assertEquals(View.VISIBLE, row.getVisibility());
    }
}
