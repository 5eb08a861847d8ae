/*
 * Opens VersionActivity as an example of a screen built on CommonActivity and checks what its
 * set-up applies. A saved language of "de" becomes the screen's first locale, AppCompat's default
 * night mode ends up as MODE_NIGHT_YES, and the navigation bar takes R.color.navigation_color. Its
 * progress dialog puts the given text in R.id.message. The saved language is kept in
 * PreferencesManager across tests, so it is cleared after each one.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every screen, through CommonActivity, opens in the saved language and night mode, with the app's navigation-bar colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonActivityTest {

    /**
     * PreferencesManager.getInstance gives later tests in the process the same preferences, so the
     * "de" saved below is overwritten here rather than carried into them.
     */
    @After
    public void forgetLanguage() {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setLanguageCode("");
    }

    private static VersionActivity open() {
        return Robolectric.buildActivity(VersionActivity.class).setup().get();
    }

    @Test
    public void appliesSavedLanguageNightModeAndNavigationColour() {
        // The language is saved before setup() builds the screen, so it is already in place when
        // the screen is created.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setLanguageCode("de");
        VersionActivity activity = open();

        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Nothing in this test sets the night mode, so MODE_NIGHT_YES can only come from the
        // screen's own set-up.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getColor(R.color.navigation_color), activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void progressDialogShowsItsMessage() {
        Dialog dialog = open().showProgressDialog("Saving");
        // A dialog creates its content when it is shown, so show() must come before findViewById
        // can reach R.id.message.
        dialog.show();
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
