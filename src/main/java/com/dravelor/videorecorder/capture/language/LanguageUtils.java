/*
 * Applies the user's saved language to one context: the code from PreferencesManager becomes the
 * process's default Locale and the locale of a copy of that context's resource configuration, so
 * strings resolved through that context afterwards follow it.
 */
package com.dravelor.videorecorder.capture.language;

import android.content.Context;
import android.content.res.Configuration;

import com.dravelor.videorecorder.capture.utils.PreferencesManager;

import java.util.Locale;

public class LanguageUtils {

    /** Applies the saved language code to the context's resources; none saved keeps the device's. */
    @SuppressWarnings("deprecation")
    public static void updateLanguage(Context context) {
        String code = PreferencesManager.getInstance(context).getLanguageCode();
        if (code == null || code.isEmpty()) {
            return;
        }
        // A bare language code, e.g. "fr", gives a locale with no country.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
