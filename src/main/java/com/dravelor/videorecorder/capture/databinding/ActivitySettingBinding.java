/*
 * Binds the settings layout: a LinearLayout root with an app bar layout, a toolbar, twelve
 * LinearLayout rows, three checkboxes and a timer text view. Both inflate overloads end in bind,
 * which resolves eighteen children by id one after another and passes them to the private
 * constructor. The first id not found stops the chain and is named in a NullPointerException, so
 * either every field is set or no object is returned. Screen code then reads each row or checkbox
 * as a typed field instead of searching the view tree.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioLayout;

  /**
   * Bound to R.id.audio_switch. Like darkSwitch and floatingbtnSwitch it is typed as a CheckBox,
   * so its state is read through isChecked.
   */
  @NonNull
  public final CheckBox audioSwitch;

  @NonNull
  public final LinearLayout calleridLayout;

  @NonNull
  public final LinearLayout consentPrivacySetting;

  @NonNull
  public final LinearLayout darkModeSetting;

  @NonNull
  public final CheckBox darkSwitch;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout floatingSetting;

  @NonNull
  public final CheckBox floatingbtnSwitch;

  @NonNull
  public final LinearLayout locationSetting;

  @NonNull
  public final AppBarLayout loutAppBar;

  @NonNull
  public final LinearLayout loutChooseLanguage;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final LinearLayout shareAppLayout;

  /**
   * A TextView bound to R.id.timer; it holds text only and does no timing itself.
   */
  @NonNull
  public final TextView timer;

  /**
   * Bound to R.id.timer_layout, a separate view from the timer text view.
   */
  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final LinearLayout versionLayout;

  /**
   * Arguments come in the same order that bind looks them up. Several neighbours share a type,
   * such as the twelve LinearLayouts or the three CheckBoxes, so swapping two would compile but
   * bind the wrong views.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioLayout, @NonNull CheckBox audioSwitch,
      @NonNull LinearLayout calleridLayout, @NonNull LinearLayout consentPrivacySetting,
      @NonNull LinearLayout darkModeSetting, @NonNull CheckBox darkSwitch,
      @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout floatingSetting,
      @NonNull CheckBox floatingbtnSwitch, @NonNull LinearLayout locationSetting,
      @NonNull AppBarLayout loutAppBar, @NonNull LinearLayout loutChooseLanguage,
      @NonNull LinearLayout privacyPolicy, @NonNull LinearLayout shareAppLayout,
      @NonNull TextView timer, @NonNull LinearLayout timerLayout, @NonNull MaterialToolbar toolBar,
      @NonNull LinearLayout versionLayout) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.audioSwitch = audioSwitch;
    this.calleridLayout = calleridLayout;
    this.consentPrivacySetting = consentPrivacySetting;
    this.darkModeSetting = darkModeSetting;
    this.darkSwitch = darkSwitch;
    this.feedbackLayout = feedbackLayout;
    this.floatingSetting = floatingSetting;
    this.floatingbtnSwitch = floatingbtnSwitch;
    this.locationSetting = locationSetting;
    this.loutAppBar = loutAppBar;
    this.loutChooseLanguage = loutChooseLanguage;
    this.privacyPolicy = privacyPolicy;
    this.shareAppLayout = shareAppLayout;
    this.timer = timer;
    this.timerLayout = timerLayout;
    this.toolBar = toolBar;
    this.versionLayout = versionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is returned unattached and its root layout params are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root and not the parent. Attaching, when
    // asked for, is done by addView after inflation.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still set.
    int id;
    // For example, with dark_switch absent, the five lookups before it succeed, id is left as
    // R.id.dark_switch, and the message names that entry. The lookups after it are never run.
    missingId: {
      id = R.id.audio_layout;
      // findChildViewById searches only below the root, and its generic return means a view of
      // another type under this id throws ClassCastException rather than yielding null.
      LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.audio_switch;
      CheckBox audioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (audioSwitch == null) {
        break missingId;
      }

      id = R.id.callerid_layout;
      LinearLayout calleridLayout = ViewBindings.findChildViewById(rootView, id);
      if (calleridLayout == null) {
        break missingId;
      }

      id = R.id.consent_privacy_setting;
      LinearLayout consentPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (consentPrivacySetting == null) {
        break missingId;
      }

      id = R.id.dark_mode_setting;
      LinearLayout darkModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSetting == null) {
        break missingId;
      }

      id = R.id.dark_switch;
      CheckBox darkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkSwitch == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.floating_setting;
      LinearLayout floatingSetting = ViewBindings.findChildViewById(rootView, id);
      if (floatingSetting == null) {
        break missingId;
      }

      id = R.id.floatingbtn_switch;
      CheckBox floatingbtnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (floatingbtnSwitch == null) {
        break missingId;
      }

      id = R.id.location_setting;
      LinearLayout locationSetting = ViewBindings.findChildViewById(rootView, id);
      if (locationSetting == null) {
        break missingId;
      }

      // The only lookup typed as AppBarLayout; a layout change to another container type fails
      // here at runtime.
      id = R.id.loutAppBar;
      AppBarLayout loutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (loutAppBar == null) {
        break missingId;
      }

      id = R.id.loutChooseLanguage;
      LinearLayout loutChooseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (loutChooseLanguage == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      LinearLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.share_app_layout;
      LinearLayout shareAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareAppLayout == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.version_layout;
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this check happens only after
      // all eighteen lookups have passed.
      return new ActivitySettingBinding((LinearLayout) rootView, audioLayout, audioSwitch,
          calleridLayout, consentPrivacySetting, darkModeSetting, darkSwitch, feedbackLayout,
          floatingSetting, floatingbtnSwitch, locationSetting, loutAppBar, loutChooseLanguage,
          privacyPolicy, shareAppLayout, timer, timerLayout, toolBar, versionLayout);
    }
    // getResourceName gives package:id/entry, so the message shows the missing id by name instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
