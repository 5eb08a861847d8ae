/*
 * Binds the views of layout_banner_native_ad_mob_shimmer, a layout with a LinearLayout root, to
 * typed final fields. The inflate overloads all end in bind, and bind can also be called directly
 * on a root that is already inflated. bind looks up seven required children by ID and builds the
 * object only when every one is found. If any is absent, it throws and names the first missing ID.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.dravelor.videorecorder.capture.R;

public final class LayoutBannerNativeAdMobShimmerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is typed as LinearLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView adIcon;

  @NonNull
  public final FrameLayout adOptionsView;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TextView txtAdLabel;

  private LayoutBannerNativeAdMobShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView adIcon, @NonNull FrameLayout adOptionsView,
      @NonNull TextView adTitle, @NonNull AppCompatButton callToAction,
      @NonNull LinearLayout linearLayout2, @NonNull ShimmerFrameLayout shimmerView,
      @NonNull TextView txtAdLabel) {
    this.rootView = rootView;
    this.adIcon = adIcon;
    this.adOptionsView = adOptionsView;
    this.adTitle = adTitle;
    this.callToAction = callToAction;
    this.linearLayout2 = linearLayout2;
    this.shimmerView = shimmerView;
    this.txtAdLabel = txtAdLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerNativeAdMobShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerNativeAdMobShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Passing
    // false stops the inflater from attaching the view, which leaves that step to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.layout_banner_native_ad_mob_shimmer, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerNativeAdMobShimmerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first absent ID. For example, if both
      // adTitle and txtAdLabel are missing, the message names adTitle.
      id = R.id.adIcon;
      // findChildViewById returns null when no view under rootView has this ID. If the view found
      // has a different class, the implicit cast at this assignment throws ClassCastException.
      ShapeableImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_options_view;
      FrameLayout adOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (adOptionsView == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.callToAction;
      AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.txtAdLabel;
      TextView txtAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtAdLabel == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new LayoutBannerNativeAdMobShimmerBinding((LinearLayout) rootView, adIcon, adOptionsView,
          adTitle, callToAction, linearLayout2, shimmerView, txtAdLabel);
    }
    // Reached only through a break, so id still holds the ID whose lookup failed. getResourceName
    // turns that ID into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
