/*
 * Runs the settings screen, where each row either toggles a stored preference or starts an action:
 * the floating-button service, recording audio, dark mode, the countdown timer, language choice,
 * share, feedback, version, privacy policy and the ads-consent privacy options. onCreate calls
 * init() before click(), so the switches take their starting state from PreferencesManager and
 * from whether Floating_service is running before any change listener exists, and that seeding
 * starts no service and changes no theme. Toggling the floating switch goes through floating(). If
 * overlay permission is missing, it runs through the permission dialog, the system settings screen
 * and onActivityResult, which sets the switch again and lets its listener finish the job.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.FormError;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.ads.gmac.GMAConstants;
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager;
import com.dravelor.videorecorder.capture.extenstions.ViewExtensionsKt;
import com.dravelor.videorecorder.capture.language.LanguageSelectActivity;
import com.dravelor.videorecorder.capture.service.Floating_service;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;

public class Setting_Activity extends CommonActivity {
    private LinearLayout share_app_layout, feedback_layout, version_layout, floating_setting, audio_layout, privacy_policy, timer_layout, dark_mode_setting, callerid_layout, location_setting, loutChooseLanguage,consent_privacy_setting;
    private TextView timer;
    private CheckBox floatingbtn_switch, audio_switch, dark_switch;
    /**
     * Holds the overlay-permission dialog while it is shown, so hideDialog() can dismiss it before
     * a new one is built; it is null when no dialog is held.
     */
    private AlertDialog dialog;
    /**
     * Share debounce flag: it is set when sharing starts and cleared by a delayed task queued on
     * every tap.
     */
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setUpCustomToolbar();
        init();
        click();
        // The stored timer string is shown as is, so it must be one of the labels the popup menu
        // writes below.
        timer.setText(PreferencesManager.getInstance(this).getTimerSeconds());
    }

    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        toolbar.setTitle(getResources().getString(R.string.settings));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void init() {
        floatingbtn_switch = findViewById(R.id.floatingbtn_switch);
        timer_layout = findViewById(R.id.timer_layout);
        floating_setting = findViewById(R.id.floating_setting);
        timer = findViewById(R.id.timer);
        audio_layout = findViewById(R.id.audio_layout);
        audio_switch = findViewById(R.id.audio_switch);
        privacy_policy = findViewById(R.id.privacy_policy);
        consent_privacy_setting = findViewById(R.id.consent_privacy_setting);
        version_layout = findViewById(R.id.version_layout);
        feedback_layout = findViewById(R.id.feedback_layout);
        share_app_layout = findViewById(R.id.share_app_layout);
        loutChooseLanguage = findViewById(R.id.loutChooseLanguage);
        dark_switch = findViewById(R.id.dark_switch);
        dark_mode_setting = findViewById(R.id.dark_mode_setting);
        callerid_layout = findViewById(R.id.callerid_layout);
        location_setting = findViewById(R.id.location_setting);
        // This runs before click() attaches the change listener, so checking the box here does not
        // call floating() or send any broadcast.
        if (Utils.isServiceRunning(this, Floating_service.class)) {
            floatingbtn_switch.setChecked(true);
        }
        audio_switch.setChecked(PreferencesManager.getInstance(this).isAudioEnabled());
        dark_switch.setChecked(PreferencesManager.getInstance(this).isNightMode());
    }

    private void click() {
        share_app_layout.setOnClickListener(v -> {
            if (!isClick) {
                isClick = true;
                Constant.shareUS(Setting_Activity.this);
            }
            // Allow sharing again after a short delay to ignore repeated taps
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 500);

        });
        feedback_layout.setOnClickListener(v -> Constant.gotoFeedBack(Setting_Activity.this, 0, null));

        version_layout.setOnClickListener(v -> startActivity(new Intent(Setting_Activity.this, VersionActivity.class)));

        privacy_policy.setOnClickListener(v -> Utils.goToPrivacyPolicy(Setting_Activity.this));

        // Checking and unchecking rely on the switch's change listener to call floating(), which
        // starts the service or sends the close broadcast.
        floating_setting.setOnClickListener(v -> {
            if (floatingbtn_switch.isChecked()) {
                floatingbtn_switch.setChecked(false);
            } else if (!floatingbtn_switch.isChecked()) {
                floatingbtn_switch.setChecked(true);
            }
        });

        // Fires on programmatic changes too. For example, checking without permission calls
        // floating(), which unchecks the box; that re-enters floating() and sends the close
        // broadcast before the permission dialog is shown.
        floatingbtn_switch.setOnCheckedChangeListener((buttonView, isChecked) -> floating());

        // setChecked here also fires the listener below, so the same audio value is stored twice.
        audio_layout.setOnClickListener(v -> {
            if (audio_switch.isChecked()) {
                audio_switch.setChecked(false);
                PreferencesManager.getInstance(Setting_Activity.this).setIsAudioEnabled(false);
            } else {
                audio_switch.setChecked(true);
                PreferencesManager.getInstance(Setting_Activity.this).setIsAudioEnabled(true);
            }
        });

        // Writes the preference from the switch state, so toggling the checkbox directly and
        // tapping its row both persist the same way.
        audio_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (audio_switch.isChecked()) {
                PreferencesManager.getInstance(Setting_Activity.this).setIsAudioEnabled(true);
            } else {
                PreferencesManager.getInstance(Setting_Activity.this).setIsAudioEnabled(false);
            }
        });

        // performClick toggles the checkbox, and that fires the listener below, which applies and
        // stores the mode.
        dark_mode_setting.setOnClickListener(v -> dark_switch.performClick());
        location_setting.setOnClickListener(v -> {

        });
        // Applies the theme before saving the choice. Because init() seeded the box before this
        // listener existed, opening the screen does not reapply the theme.
        dark_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Utils.changeDarkLightMode(isChecked);
            PreferencesManager.getInstance(Setting_Activity.this).setNightMode(isChecked);
        });
        timer_layout.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(Setting_Activity.this, R.style.popupTheam), v);
            popup.setGravity(Gravity.RIGHT);
            popup.inflate(R.menu.setting_menu);
            Menu popupMenu = popup.getMenu();
            MenuItem off = popupMenu.findItem(R.id.off);
            MenuItem three = popupMenu.findItem(R.id.three);
            MenuItem five = popupMenu.findItem(R.id.five);
            MenuItem nine = popupMenu.findItem(R.id.nine);
            popup.setOnMenuItemClickListener(item -> {
                // Starts as "off", so choosing the off item, or any id not matched below, stores
                // "off".
                String timerSeconds = "off";
                if (item.getItemId() == R.id.off) {
                    timer.setText("off");
                } else if (item.getItemId() == R.id.three) {
                    timer.setText("3 Sec.");
                    timerSeconds = "3 Sec.";
                } else if (item.getItemId() == R.id.five) {
                    timer.setText("5 Sec.");
                    timerSeconds = "5 Sec.";
                } else if (item.getItemId() == R.id.nine) {
                    timer.setText("9 Sec.");
                    timerSeconds = "9 Sec.";
                }
                PreferencesManager.getInstance(Setting_Activity.this).setTimerSeconds(timerSeconds);
                return true;
            });
            popup.show();
        });

        // Restarts this screen (and the main screen) when the language was changed
        ActivityResultLauncher<Intent> languageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (data.hasExtra("languageChanged")) {
                            // Finishes and relaunches this screen with its own intent and no
                            // transition, then recreates the main screen through its static
                            // reference if one exists, so both reload with the new language.
                            Intent i = getIntent();
                            overridePendingTransition(0, 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(i);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.recreate();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        loutChooseLanguage.setOnClickListener(view -> {
            Intent intent = new Intent(Setting_Activity.this, LanguageSelectActivity.class);
            intent.putExtra("isSplash", 0);
            intent.putExtra("isFromSetting", true);
            if (languageLauncher != null) languageLauncher.launch(intent);
        });

        // Builds a new consent manager on each visit and stores it in the shared static field,
        // replacing any earlier one. The privacy row is visible only when the network is available
        // and the manager reports that privacy options are required.
        GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(Setting_Activity.this);
        if (Utils.isNetworkAvailable(Setting_Activity.this)) {
            if (GMAConstants.googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                ViewExtensionsKt.visible(consent_privacy_setting);
            } else {
                ViewExtensionsKt.gone(consent_privacy_setting);

            }
        } else {
            ViewExtensionsKt.gone(consent_privacy_setting);
        }

        consent_privacy_setting.setOnClickListener(view -> {
            // Clears the stored consent so that gatherConsent asks again. When it completes, the
            // row's visibility is worked out again from the new consent state.
            GMAConstants.googleMobileAdsConsentManager.getConsentInformation().reset();
            GMAConstants.googleMobileAdsConsentManager.gatherConsent(Setting_Activity.this, new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
                @Override
                public void consentGatheringComplete(FormError error) {

                    if (GMAConstants.googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                        ViewExtensionsKt.visible(consent_privacy_setting);
                    } else {
                        ViewExtensionsKt.gone(consent_privacy_setting);
                    }
                }
            });
        });
    }


    /**
     * With the box checked, starts the service only if overlay drawing is allowed, and otherwise
     * unchecks the box and asks for permission. With the box unchecked, sends a broadcast whose
     * action and extra value a receiver must match exactly.
     */
    public void floating() {
        if (floatingbtn_switch.isChecked()) {
            if (checkOverlayDisplayPermission()) {
                startService(new Intent(Setting_Activity.this, Floating_service.class));
            } else {
                floatingbtn_switch.setChecked(false);
                requestOverlayDisplayPermission();
            }
        } else {
            sendBroadcast(new Intent("broadcast_action_switch").putExtra("notification_type_switch", "cloasefloatingbutton"));
        }
    }

    private boolean checkOverlayDisplayPermission() {
        return Settings.canDrawOverlays(Setting_Activity.this);
    }

    /**
     * Reuses the delete_dialog layout but hides the cancel button and sub-message, leaving a
     * single Allow button. The dialog is cancelable, and dismissing it leaves the switch
     * unchecked, because floating() cleared it first.
     */
    public void requestOverlayDisplayPermission() {
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        TextView btnCancel = view.findViewById(R.id.txtCancel);
        TextView btnSubmit = view.findViewById(R.id.txtSubmit);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.screen_overlay));
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        txtMsg.setText(getResources().getString(R.string.permission_details_overlay));
        TextView txtSubMsg = view.findViewById(R.id.txtSubMsg);
        txtSubMsg.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnSubmit.setText(getString(R.string.action_allow));
        btnSubmit.setOnClickListener(v -> {
            hideDialog();
            Intent overlaySettings = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
            // The request code 1003 must match the check in onActivityResult.
            startActivityForResult(overlaySettings, 1003);
        });
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay permission settings screen
        if (requestCode == 1003) {
            // Permission is checked again on return. If it is still denied, the dialog is shown
            // once more, so the prompt repeats until the user grants permission or dismisses it.
            if (checkOverlayDisplayPermission()) {
                // The switch's listener starts the service.
                floatingbtn_switch.setChecked(true);
            } else {
                floatingbtn_switch.setChecked(false);
                requestOverlayDisplayPermission();
            }
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so a stale dialog is never
            // dismissed twice.
            dialog = null;
        }
    }

}
