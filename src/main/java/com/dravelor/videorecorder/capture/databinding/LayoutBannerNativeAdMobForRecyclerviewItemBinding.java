/*
 * Binds the layout_banner_native_ad_mob_for_recyclerview_item layout: a NativeAdView root holding
 * an icon, an options FrameLayout, a title, a call-to-action button, an inner LinearLayout and a
 * label. inflate creates the tree and calls bind. bind resolves the six children in order,
 * returning a binding only when all of them exist and otherwise throwing for the first missing
 * one. getRoot exposes the NativeAdView.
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

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.dravelor.videorecorder.capture.R;

public final class LayoutBannerNativeAdMobForRecyclerviewItemBinding implements ViewBinding {
  /**
   * Private root; the six public fields below are views found inside it, each assigned once in the
   * constructor.
   */
  @NonNull
  private final NativeAdView rootView;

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
   * Reachable only from bind, which passes no null arguments.
   */
  private LayoutBannerNativeAdMobForRecyclerviewItemBinding(@NonNull NativeAdView rootView,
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
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent here, so the root's layout attributes get no LayoutParams; inside a container, the
    // three-argument form keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of parent. attachToParent
    // true adds the view afterwards and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_banner_native_ad_mob_for_recyclerview_item,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerNativeAdMobForRecyclerviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it holds the id that came back null.
    missingId: {
      id = R.id.adIcon;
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

      id = R.id.txtAdLabel;
      TextView txtAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtAdLabel == null) {
        break missingId;
      }

      // Reached after six successful lookups; throws ClassCastException if the root is not a
      // NativeAdView.
      return new LayoutBannerNativeAdMobForRecyclerviewItemBinding((NativeAdView) rootView, adIcon,
          adOptionsView, adTitle, callToAction, linearLayout2, txtAdLabel);
    }
    // For example, a layout lacking adTitle stops here with id equal to R.id.adTitle, and the last
    // three lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
