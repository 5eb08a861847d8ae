/*
 * Binds the views of layout_big_native_ad_mob_shimmer, a layout with a LinearLayout root, to nine
 * typed final fields. Its children share IDs with the big native ad binding, and it adds a
 * shimmer_view child. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves every child in field order and builds the binding only when all are present. A missing
 * child stops the lookups and is reported by name through a NullPointerException.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.dravelor.videorecorder.capture.R;

public final class LayoutBigNativeAdMobShimmerBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because of the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adDescription;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Declared as a plain LinearLayout, unlike the ShimmerFrameLayout bound to the same shimmer_view
   * ID in the banner binding. Only LinearLayout methods are available through this field.
   */
  @NonNull
  public final LinearLayout shimmerView;

  @NonNull
  public final TextView textView3;

  private LayoutBigNativeAdMobShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adDescription, @NonNull ImageView adIcon,
      @NonNull MediaView adMedia, @NonNull TextView adTitle, @NonNull AppCompatButton callToAction,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout shimmerView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adDescription = adDescription;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
    this.callToAction = callToAction;
    this.linearLayout3 = linearLayout3;
    this.shimmerView = shimmerView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigNativeAdMobShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigNativeAdMobShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params. Attaching is done by the addView
    // below, not by the inflater.
    View root = inflater.inflate(R.layout.layout_big_native_ad_mob_shimmer, parent, false);
    // A null parent combined with attachToParent set to true makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigNativeAdMobShimmerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error below.
    int id;
    missingId: {
      // Nine lookups run in field order, and the first null ends the block. For example, if only
      // textView3 is missing, the eight lookups before it still run before the failure is
      // reported.
      id = R.id.adAdvertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.adDescription;
      TextView adDescription = ViewBindings.findChildViewById(rootView, id);
      if (adDescription == null) {
        break missingId;
      }

      id = R.id.adIcon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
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

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.shimmer_view;
      // The view found under shimmer_view must be a LinearLayout, or this assignment throws
      // ClassCastException.
      LinearLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all nine children exist. The root must be a LinearLayout for the cast to
      // succeed.
      return new LayoutBigNativeAdMobShimmerBinding((LinearLayout) rootView, adAdvertiser,
          adDescription, adIcon, adMedia, adTitle, callToAction, linearLayout3, shimmerView,
          textView3);
    }
    // id holds the ID of the lookup that returned null, and it is turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
