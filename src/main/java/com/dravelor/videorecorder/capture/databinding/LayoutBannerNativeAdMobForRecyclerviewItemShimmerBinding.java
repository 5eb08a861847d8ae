/*
 * Binds the layout_banner_native_ad_mob_for_recyclerview_item_shimmer layout: an icon, an options
 * FrameLayout, a title, a call-to-action button, an inner LinearLayout and a label under a plain
 * LinearLayout root. inflate builds the tree and hands it to bind. bind looks up the children in a
 * fixed order and either returns a binding with every field set or throws for the first one
 * absent.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dravelor.videorecorder.capture.R;

public final class LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a plain container rather than an ad view.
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
  public final TextView txtAdLabel;

  /**
   * Private; bind is the sole caller and has already null-checked each argument.
   */
  private LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView adIcon, @NonNull FrameLayout adOptionsView,
      @NonNull TextView adTitle, @NonNull AppCompatButton callToAction,
      @NonNull LinearLayout linearLayout2, @NonNull TextView txtAdLabel) {
    this.rootView = rootView;
    this.adIcon = adIcon;
    this.adOptionsView = adOptionsView;
    this.adTitle = adTitle;
    this.callToAction = callToAction;
    this.linearLayout2 = linearLayout2;
    this.txtAdLabel = txtAdLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the shimmer root, not parent. Adding to parent
    // happens only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(
        R.layout.layout_banner_native_ad_mob_for_recyclerview_item_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding bind(
      @NonNull View rootView) {
    int id;
    // Each null result breaks here with id unchanged since its assignment, so the later message
    // names the view that failed.
    missingId: {
      id = R.id.adIcon;
      ShapeableImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      // Looked up by R.id.ad_options_view, though the field is named adOptionsView.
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

      id = R.id.txtAdLabel;
      TextView txtAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtAdLabel == null) {
        break missingId;
      }

      // Only reached with all six views found; the cast requires the root to be a LinearLayout.
      return new LayoutBannerNativeAdMobForRecyclerviewItemShimmerBinding((LinearLayout) rootView,
          adIcon, adOptionsView, adTitle, callToAction, linearLayout2, txtAdLabel);
    }
    // Example: if only txtAdLabel is missing, all five earlier lookups pass and the message names
    // the resource of R.id.txtAdLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
