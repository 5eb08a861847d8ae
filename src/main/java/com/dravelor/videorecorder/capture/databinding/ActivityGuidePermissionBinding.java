/*
 * Binds the guide-permission layout's views to typed, non-null fields. inflate builds the view
 * tree from the layout resource and passes the root to bind. bind looks up each child by id in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names that id. The root must be a RelativeLayout; getRoot returns it and loutMain exposes it
 * too, so both refer to the same view.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivityGuidePermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDragHand;

  @NonNull
  public final ImageView imgStartHand;

  @NonNull
  public final ImageView imgStopHand;

  @NonNull
  public final LinearLayout loutDragCamera;

  @NonNull
  public final RelativeLayout loutMain;

  @NonNull
  public final LinearLayout loutStartRecording;

  @NonNull
  public final LinearLayout loutStopRecording;

  private ActivityGuidePermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDragHand, @NonNull ImageView imgStartHand,
      @NonNull ImageView imgStopHand, @NonNull LinearLayout loutDragCamera,
      @NonNull RelativeLayout loutMain, @NonNull LinearLayout loutStartRecording,
      @NonNull LinearLayout loutStopRecording) {
    this.rootView = rootView;
    this.imgDragHand = imgDragHand;
    this.imgStartHand = imgStartHand;
    this.imgStopHand = imgStopHand;
    this.loutDragCamera = loutDragCamera;
    this.loutMain = loutMain;
    this.loutStartRecording = loutStartRecording;
    this.loutStopRecording = loutStopRecording;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to build layout params from, so
   * they are dropped until the view is added somewhere.
   */
  @NonNull
  public static ActivityGuidePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false; the parent, when given, only supplies
    // layout params. Attaching happens by hand below, and only when asked.
    View root = inflater.inflate(R.layout.activity_guide_permission, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuidePermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgDragHand;
      ImageView imgDragHand = ViewBindings.findChildViewById(rootView, id);
      if (imgDragHand == null) {
        break missingId;
      }

      id = R.id.imgStartHand;
      ImageView imgStartHand = ViewBindings.findChildViewById(rootView, id);
      if (imgStartHand == null) {
        break missingId;
      }

      id = R.id.imgStopHand;
      ImageView imgStopHand = ViewBindings.findChildViewById(rootView, id);
      if (imgStopHand == null) {
        break missingId;
      }

      id = R.id.loutDragCamera;
      LinearLayout loutDragCamera = ViewBindings.findChildViewById(rootView, id);
      if (loutDragCamera == null) {
        break missingId;
      }

      // loutMain needs no lookup because it is the root itself. If the root is not a
      // RelativeLayout, this cast throws ClassCastException rather than the missing-view error. id
      // still holds loutDragCamera's id here, but no break follows, so that does no harm.
      RelativeLayout loutMain = (RelativeLayout) rootView;

      id = R.id.loutStartRecording;
      LinearLayout loutStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (loutStartRecording == null) {
        break missingId;
      }

      id = R.id.loutStopRecording;
      LinearLayout loutStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (loutStopRecording == null) {
        break missingId;
      }

      return new ActivityGuidePermissionBinding((RelativeLayout) rootView, imgDragHand, imgStartHand,
          imgStopHand, loutDragCamera, loutMain, loutStartRecording, loutStopRecording);
    }
    // This is reached only through a break, so id holds the lookup that failed. getResourceName
    // turns it into a "package:type/entry" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
