/*
 * Binds layout_custom_notification2, a LinearLayout root with two required children,
 * loutStopRecording and play_pause_recording. The inflate overloads inflate the layout and hand
 * the root to bind. bind resolves the children in order and returns a binding only when both
 * exist. If either is absent, it throws a NullPointerException naming the first missing ID.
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

public final class LayoutCustomNotification2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loutStopRecording;

  @NonNull
  public final LinearLayout playPauseRecording;

  private LayoutCustomNotification2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loutStopRecording, @NonNull LinearLayout playPauseRecording) {
    this.rootView = rootView;
    this.loutStopRecording = loutStopRecording;
    this.playPauseRecording = playPauseRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomNotification2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomNotification2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below attaches the view when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.layout_custom_notification2, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomNotification2Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error below.
    int id;
    missingId: {
      // loutStopRecording is checked first, so if both children are missing, the error names
      // loutStopRecording rather than play_pause_recording.
      id = R.id.loutStopRecording;
      LinearLayout loutStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (loutStopRecording == null) {
        break missingId;
      }

      id = R.id.play_pause_recording;
      // The field name playPauseRecording differs from the resource ID play_pause_recording, so
      // searching the layout for the field name will not find it.
      LinearLayout playPauseRecording = ViewBindings.findChildViewById(rootView, id);
      if (playPauseRecording == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires a LinearLayout root.
      return new LayoutCustomNotification2Binding((LinearLayout) rootView, loutStopRecording,
          playPauseRecording);
    }
    // id still holds the ID whose lookup failed, because the break skipped any later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
