/*
 * Wraps one private SharedPreferences file, named by the in_app_name string resource, with typed
 * getters and setters for app flags, a timer option, permission-request counters and a consent
 * flag. getInstance hands out one shared instance built on the application context. Each getter
 * supplies its own default for keys never written. Most setters write asynchronously with apply,
 * while the language and intro flags use commit.
 */
package com.dravelor.videorecorder.capture.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravelor.videorecorder.capture.R;

public class PreferencesManager {

    Context context;

    public static String SHARED_PREF_IS_FIRST_TIME = "shared_pref_is_first_time";
    public static String SHARED_PREF_FIRST_TIME_PERMISSION = "shared_pref_first_time_permission";
    public static String SHARED_PREF_NOTIFICATION_PERMI = "shared_pref_notification_permi";
    public static String SHARED_PREF_LANG_CODE = "shared_pref_lang_code";

    public static String SHARED_PREF_IS_NIGHT_MODE = "shared_pref_is_night_mode";
    public static String SHARED_PREF_IS_AGREE_POLICY = "shared_pref_is_agree_policy";
    public static String SHARED_PREFS_IS_LANGUAGE_SELECTED = "shared_pref_is_language_selected";
    public static String SHARED_PREFS_IS_INTRO_SHOWN = "shared_prefs_is_intro_shown";
    public static String SHARED_PREF_RECORDING_GUIDE = "shared_pref_recording_guide";
    public static String CALL_PERMISSION_COUNT = "shared_pref_count_call";
    public static String LOCATION_PERMISSION_COUNT = "shared_pref_count_location";
    public static String APP_PERMISSION_COUNT = "shared_pref_count_all_permission";
    public static String GOOGLE_CONSENT = "shared_pref_consent";

    SharedPreferences preferences;

    public final static String SHARED_PREFS_TIMER_STRING = "pref_timer_string";
    public static final String SHARED_PREFS_IS_AUDIO_ENABLED = "pref_is_audio_enabled";


    private static PreferencesManager sInstance;

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * stops two threads that both saw null from each creating one. The application context is
     * kept, so no Activity is held past its lifetime.
     */
    public static PreferencesManager getInstance(Context context) {
        // Singleton pattern
        if (sInstance == null) {
            synchronized (PreferencesManager.class) {
                if (sInstance == null) {
                    sInstance = new PreferencesManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so a direct call makes a separate instance; it still opens the same named file,
     * which Android shares within a process, so values stay consistent.
     */
    public PreferencesManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getString(R.string.in_app_name), Context.MODE_PRIVATE);
    }

    /**
     * Default returned by getTimerSeconds until setTimerSeconds stores another value.
     */
    public final static String V_OFF = "off";

    public String getTimerSeconds() {
        return preferences.getString(SHARED_PREFS_TIMER_STRING, V_OFF);
    }

    public void setTimerSeconds(String timerSeconds) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFS_TIMER_STRING, timerSeconds);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean isAudioEnabled() {
        return preferences.getBoolean(SHARED_PREFS_IS_AUDIO_ENABLED, true);
    }

    public void setIsAudioEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREFS_IS_AUDIO_ENABLED, isEnabled);
        editor.apply();
    }



    /**
     * Consent defaults to false until its setter stores true.
     */
    public boolean isGoogleConsent() {
        return preferences.getBoolean(GOOGLE_CONSENT, false);
    }

    public void setGoogleConsent(boolean isConsented) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(GOOGLE_CONSENT, isConsented);
        editor.apply();
    }

    public boolean isRecordingGuideShown(Activity activity) {
        return preferences.getBoolean(SHARED_PREF_RECORDING_GUIDE, false);
    }

    public void setRecordingGuideShown(Activity activity, boolean isShown) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREF_RECORDING_GUIDE, isShown);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install reports a first time until false is stored.
     */
    public boolean isFirstTimePermission() {
        return preferences.getBoolean(SHARED_PREF_FIRST_TIME_PERMISSION, true);
    }

    public void setFirstTimePermission(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREF_FIRST_TIME_PERMISSION, isFirstTime);
        editor.apply();
    }


    /**
     * Also defaults to true until false is stored.
     */
    public boolean isFirstTimeAppOpen() {
        return preferences.getBoolean(SHARED_PREF_IS_FIRST_TIME, true);
    }

    public void setFirstTimeAppOpen(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREF_IS_FIRST_TIME, isFirstTime);
        editor.apply();
    }

    /**
     * Defaults to false, so the policy counts as unaccepted until true is stored.
     */
    public boolean isPolicyAccepted() {
        return preferences.getBoolean(SHARED_PREF_IS_AGREE_POLICY, false);
    }

    public void setPolicyAccepted(boolean isAccepted) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREF_IS_AGREE_POLICY, isAccepted);
        editor.apply();
    }

    /**
     * Returns an empty string until setLanguageCode stores a code.
     */
    public String getLanguageCode() {
        return preferences.getString(SHARED_PREF_LANG_CODE, "");
    }

    public void setLanguageCode(String lanCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREF_LANG_CODE, lanCode);
        editor.apply();
    }

    public boolean isLanguageSelected() {
        return preferences.getBoolean(SHARED_PREFS_IS_LANGUAGE_SELECTED, false);
    }

    public void setLanguageSelected(boolean isSelected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREFS_IS_LANGUAGE_SELECTED, isSelected);
        // commit writes to disk synchronously and blocks the calling thread, so the flag is
        // persisted before this returns; its boolean result is discarded.
        editor.commit();
    }

    public boolean isIntroShown() {
        return preferences.getBoolean(SHARED_PREFS_IS_INTRO_SHOWN, false);
    }

    public void setIntroShown(boolean isShown) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREFS_IS_INTRO_SHOWN, isShown);
        // Also committed synchronously, unlike the apply-based setters, which queue the disk
        // write.
        editor.commit();
    }

    /**
     * Night mode defaults to true when no choice has been stored.
     */
    public boolean isNightMode() {
        return preferences.getBoolean(SHARED_PREF_IS_NIGHT_MODE, true);
    }

    public void setNightMode(boolean isNightMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREF_IS_NIGHT_MODE, isNightMode);
        editor.apply();
    }

    /*count of permissions*/
    public int getCallPermissionCount() {
        // Each counter defaults to 0, and its setter replaces the value rather than adding to it,
        // so counting up takes a get followed by a set with the new number.
        return preferences.getInt(CALL_PERMISSION_COUNT, 0);
    }

    public void setCallPermissionCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_PERMISSION_COUNT, count);
        editor.apply();

    }

    public int getLocationPermissionCount() {
        return preferences.getInt(LOCATION_PERMISSION_COUNT, 0);
    }

    public void setLocationPermissionCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LOCATION_PERMISSION_COUNT, count);
        editor.apply();

    }

    public int getPermissionCount() {
        return preferences.getInt(APP_PERMISSION_COUNT, 0);
    }

    public void setPermissionCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_PERMISSION_COUNT, count);
        editor.apply();

    }

    /**
     * Stored as a string and defaults to "0" when unset.
     */
    public String getNotificationPermission() {
        return preferences.getString(SHARED_PREF_NOTIFICATION_PERMI, "0");
    }

    public void setNotificationPermission(String str) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREF_NOTIFICATION_PERMI, str);
        editor.apply();
    }
}
