/*
 * Binds the language-selection layout to typed fields: an ad container, a done icon, the language
 * RecyclerView, a toolbar, and a nested big-native shimmer binding. inflate creates the view tree
 * from its layout resource and hands the root to bind. bind checks each id in turn and throws a
 * NullPointerException naming the first one that is absent. The root must be a LinearLayout, which
 * getRoot returns.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivityLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adsView;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final RecyclerView listLanguages;

  /**
   * This field is a binding rather than a view; callers reach the shimmer's inner views through
   * it.
   */
  @NonNull
  public final LayoutBigNativeAdMobShimmerBinding shimmerLayout;

  @NonNull
  public final MaterialToolbar toolBar;

  private ActivityLanguageSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adsView, @NonNull ImageView imgDone,
      @NonNull RecyclerView listLanguages,
      @NonNull LayoutBigNativeAdMobShimmerBinding shimmerLayout,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.imgDone = imgDone;
    this.listLanguages = listLanguages;
    this.shimmerLayout = shimmerLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adsView;
      FrameLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.imgDone;
      ImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.listLanguages;
      RecyclerView listLanguages = ViewBindings.findChildViewById(rootView, id);
      if (listLanguages == null) {
        break missingId;
      }

      // The resource id is shimmer_layout, so an error message names shimmer_layout, not the field
      // name shimmerLayout.
      id = R.id.shimmer_layout;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // The plain View found above is wrapped by the nested binding's own bind. Anything that call
      // throws does not pass through the missingId handler below.
      LayoutBigNativeAdMobShimmerBinding binding_shimmerLayout = LayoutBigNativeAdMobShimmerBinding.bind(shimmerLayout);

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed. A root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view message.
      return new ActivityLanguageSelectBinding((LinearLayout) rootView, adsView, imgDone,
          listLanguages, binding_shimmerLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
