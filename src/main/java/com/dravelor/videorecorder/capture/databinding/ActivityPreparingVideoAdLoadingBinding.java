/*
 * Gives typed access to the views of the preparing-video ad loading layout: its LinearLayout root,
 * a progress indicator, a Lottie animation view, a progress layout and an info text view. Both
 * inflate overloads end in bind, and bind can also take a view that was inflated elsewhere. bind
 * looks up each child once by id and passes them all to the private constructor, so later access
 * is a plain field read. A missing child makes it throw rather than return a partial object.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dravelor.videorecorder.capture.R;

public final class ActivityPreparingVideoAdLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView tvAdInfo;

  /**
   * Private, so bind is the only caller, and an instance exists only after every lookup has
   * returned a view.
   */
  private ActivityPreparingVideoAdLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator linearProgressIndicator,
      @NonNull LottieAnimationView lottieView, @NonNull LinearLayout progressLayout,
      @NonNull TextView tvAdInfo) {
    this.rootView = rootView;
    this.linearProgressIndicator = linearProgressIndicator;
    this.lottieView = lottieView;
    this.progressLayout = progressLayout;
    this.tvAdInfo = tvAdInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreparingVideoAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreparingVideoAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout's own root and not the parent. A
    // given parent only supplies layout params here; the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_preparing_video_ad_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreparingVideoAdLoadingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still set.
    int id;
    // For example, if the first three views exist but tv_ad_info does not, id still holds
    // R.id.tv_ad_info when the block is left.
    missingId: {
      id = R.id.linearProgressIndicator;
      LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tv_ad_info;
      TextView tvAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdInfo == null) {
        break missingId;
      }

      return new ActivityPreparingVideoAdLoadingBinding((LinearLayout) rootView,
          linearProgressIndicator, lottieView, progressLayout, tvAdInfo);
    }
    // getResourceName gives the full name in the form package:id/entry, so the message shows which
    // id is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
