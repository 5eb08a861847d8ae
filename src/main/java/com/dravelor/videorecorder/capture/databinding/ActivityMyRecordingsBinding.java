/*
 * Binds the recordings screen layout to typed fields: an ad container, a tab layout, a toolbar, a
 * ViewPager, and a nested banner shimmer binding. inflate creates the view tree from its layout
 * resource and passes the root to bind. bind checks each id in order and throws a
 * NullPointerException naming the first one it cannot find. The root must be a RelativeLayout,
 * which getRoot returns.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.dravelor.videorecorder.capture.R;

public final class ActivityMyRecordingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsView;

  /**
   * This field holds a binding, not a view; it wraps the view found under the shimmer_layout id.
   */
  @NonNull
  public final LayoutBannerNativeAdMobShimmerBinding shimmerLayout;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ViewPager viewpager;

  private ActivityMyRecordingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsView, @NonNull LayoutBannerNativeAdMobShimmerBinding shimmerLayout,
      @NonNull TabLayout tablayout, @NonNull MaterialToolbar toolBar,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.shimmerLayout = shimmerLayout;
    this.tablayout = tablayout;
    this.toolBar = toolBar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation. Adding the root to the parent happens below, and only
    // when requested.
    View root = inflater.inflate(R.layout.activity_my_recordings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRecordingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adsView;
      FrameLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      // An error here names shimmer_layout, the resource id, rather than the field name.
      id = R.id.shimmer_layout;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // The found View is wrapped by the nested binding's own bind. Any exception from that call
      // bypasses the missingId handler below.
      LayoutBannerNativeAdMobShimmerBinding binding_shimmerLayout = LayoutBannerNativeAdMobShimmerBinding.bind(shimmerLayout);

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast happens after all lookups. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityMyRecordingsBinding((RelativeLayout) rootView, adsView,
          binding_shimmerLayout, tablayout, toolBar, viewpager);
    }
    // Only a break reaches this point, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
