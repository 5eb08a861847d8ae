/*
 * Binds the share-recording layout: a LinearLayout root with a share button layout, edit and share
 * images, a video player view and a toolbar. Both inflate overloads end in bind, which resolves
 * those five children in order and hands them to the private constructor. If a child is missing,
 * bind throws a NullPointerException naming the first id it cannot find.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivityShareRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so clicks on it go through the View API and not a Button subclass.
   */
  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Only bind calls this, after each lookup has returned a view. imgEdit and imgShare share a
   * type, so swapping them here would compile but bind the wrong views.
   */
  private ActivityShareRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnShare, @NonNull ImageView imgEdit, @NonNull ImageView imgShare,
      @NonNull PlayerView playerView, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.imgEdit = imgEdit;
    this.imgShare = imgShare;
    this.playerView = playerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view is returned unattached, with its root layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind always receives the layout root; addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.activity_share_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareRecordingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still set.
    int id;
    // For example, if btnShare, imgEdit and imgShare are found but playerView is not, id is
    // R.id.playerView when the block is left and toolBar is never looked up.
    missingId: {
      id = R.id.btnShare;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityShareRecordingBinding((LinearLayout) rootView, btnShare, imgEdit, imgShare,
          playerView, toolBar);
    }
    // The name has the form package:id/entry, pointing at the id that the layout must provide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
