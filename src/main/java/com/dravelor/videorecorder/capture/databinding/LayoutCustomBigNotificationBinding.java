/*
 * Binds layout_custom_big_notification, a LinearLayout root with one required child,
 * loutStopRecording. The inflate overloads inflate the layout and call bind, which throws
 * NullPointerException naming the ID if that child is absent. Because there is only one lookup,
 * bind checks it directly and needs no labeled block.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class LayoutCustomBigNotificationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loutStopRecording;

  private LayoutCustomBigNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loutStopRecording) {
    this.rootView = rootView;
    this.loutStopRecording = loutStopRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBigNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomBigNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent only supplies layout params, and
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.layout_custom_big_notification, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBigNotificationBinding bind(@NonNull View rootView) {
    int id = R.id.loutStopRecording;
    // findChildViewById returns null when no view under the root has this ID. A view of another
    // class throws ClassCastException here.
    LinearLayout loutStopRecording = ViewBindings.findChildViewById(rootView, id);
    if (loutStopRecording == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout.
    return new LayoutCustomBigNotificationBinding((LinearLayout) rootView, loutStopRecording);
  }
}
