/*
 * Binds the react-to-video layout: a LinearLayout root holding a preview container, a
 * start-recording image, a video player view, a camera preview view and a record layout. Both
 * inflate overloads end in bind. bind finds each child once by id and hands the typed references
 * to the private constructor, or throws naming the first id it cannot find. The root is exposed
 * twice, through getRoot and through loutRootView, and both point at one object.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dravelor.videorecorder.capture.R;

public final class ActivityReactToVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardPreviewView;

  @NonNull
  public final ImageView imgStartRecording;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout loutRootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final PreviewView previewCameraView;

  @NonNull
  public final RelativeLayout rLoutRecord;

  private ActivityReactToVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardPreviewView, @NonNull ImageView imgStartRecording,
      @NonNull LinearLayout loutRootView, @NonNull PlayerView playerView,
      @NonNull PreviewView previewCameraView, @NonNull RelativeLayout rLoutRecord) {
    this.rootView = rootView;
    this.cardPreviewView = cardPreviewView;
    this.imgStartRecording = imgStartRecording;
    this.loutRootView = loutRootView;
    this.playerView = playerView;
    this.previewCameraView = previewCameraView;
    this.rLoutRecord = rLoutRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReactToVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReactToVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attachToRoot false lets the parent build layout params while the
    // returned view is still the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_react_to_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReactToVideoBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still set.
    int id;
    // The lookup order is cardPreviewView, imgStartRecording, playerView, previewCameraView,
    // rLoutRecord. With only playerView absent, the first two succeed and the exception names
    // playerView.
    missingId: {
      id = R.id.cardPreviewView;
      FrameLayout cardPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewView == null) {
        break missingId;
      }

      id = R.id.imgStartRecording;
      ImageView imgStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (imgStartRecording == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root's own id is never looked
      // up. The root itself is reused here, and a root that is not a LinearLayout fails with
      // ClassCastException.
      LinearLayout loutRootView = (LinearLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      PreviewView previewCameraView = ViewBindings.findChildViewById(rootView, id);
      if (previewCameraView == null) {
        break missingId;
      }

      id = R.id.rLoutRecord;
      RelativeLayout rLoutRecord = ViewBindings.findChildViewById(rootView, id);
      if (rLoutRecord == null) {
        break missingId;
      }

      return new ActivityReactToVideoBinding((LinearLayout) rootView, cardPreviewView,
          imgStartRecording, loutRootView, playerView, previewCameraView, rLoutRecord);
    }
    // The name has the form package:id/entry, which identifies the layout id that must be
    // restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
