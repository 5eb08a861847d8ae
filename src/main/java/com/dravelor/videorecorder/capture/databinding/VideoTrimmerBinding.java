/*
 * Binds the video_trimmer layout. Its ConstraintLayout root holds a VideoView with its container,
 * a floating action button, a play indicator image, text views for playback time, trim range and
 * file size, and the frames around them. inflate builds the tree and calls bind, which looks up
 * ten children in a fixed order. A successful bind means every public field is non-null; a failed
 * one throws before any binding object is made. The fields are final, so a binding always refers
 * to the views of the one tree it was built from.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravelor.videorecorder.capture.R;

public final class VideoTrimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView playIndicatorView;

  @NonNull
  public final TextView playbackTimeTextView;

  @NonNull
  public final FrameLayout timeTextContainer;

  @NonNull
  public final TextView trimTimeRangeTextView;

  @NonNull
  public final FrameLayout trimmingContainer;

  @NonNull
  public final TextView videoFileSizeTextView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoViewContainer;

  private VideoTrimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull FloatingActionButton fab, @NonNull ImageView playIndicatorView,
      @NonNull TextView playbackTimeTextView, @NonNull FrameLayout timeTextContainer,
      @NonNull TextView trimTimeRangeTextView, @NonNull FrameLayout trimmingContainer,
      @NonNull TextView videoFileSizeTextView, @NonNull VideoView videoView,
      @NonNull FrameLayout videoViewContainer) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.fab = fab;
    this.playIndicatorView = playIndicatorView;
    this.playbackTimeTextView = playbackTimeTextView;
    this.timeTextContainer = timeTextContainer;
    this.trimTimeRangeTextView = trimTimeRangeTextView;
    this.trimmingContainer = trimmingContainer;
    this.videoFileSizeTextView = videoFileSizeTextView;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; this is the view the caller adds to its screen, with
    // the bound children beneath it.
    return rootView;
  }

  @NonNull
  public static VideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params,
    // while addView below does the attaching only when attachToParent is true.
    View root = inflater.inflate(R.layout.video_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimmerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id names the view that failed. With ten views
    // checked in order, a layout lacking both fab and videoView reports only fab, the first one
    // reached.
    missingId: {
      id = R.id.backgroundView;
      // findChildViewById searches the views under rootView, so each ID must belong to a
      // descendant rather than to the root itself.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.playIndicatorView;
      ImageView playIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (playIndicatorView == null) {
        break missingId;
      }

      id = R.id.playbackTimeTextView;
      TextView playbackTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextContainer;
      FrameLayout timeTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeTextContainer == null) {
        break missingId;
      }

      id = R.id.trimTimeRangeTextView;
      TextView trimTimeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (trimTimeRangeTextView == null) {
        break missingId;
      }

      id = R.id.trimmingContainer;
      FrameLayout trimmingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trimmingContainer == null) {
        break missingId;
      }

      id = R.id.videoFileSizeTextView;
      TextView videoFileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoFileSizeTextView == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      FrameLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new VideoTrimmerBinding((ConstraintLayout) rootView, backgroundView, fab,
          playIndicatorView, playbackTimeTextView, timeTextContainer, trimTimeRangeTextView,
          trimmingContainer, videoFileSizeTextView, videoView, videoViewContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
