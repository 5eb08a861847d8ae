/*
 * Binds the overlay layout's views to typed fields, including an image, an indicator, a permission
 * button, and several LinearLayouts. inflate creates the view tree from its layout resource and
 * passes the root to bind. bind looks up each id in turn and throws a NullPointerException naming
 * the first one that is absent. The root must be a ConstraintLayout. Both getRoot and the main
 * field return that root, so they are the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivityOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * main is not a separate child; it is the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView permissionBtn;

  @NonNull
  public final LinearLayout screen2;

  private ActivityOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout imageLayout, @NonNull ImageView indicator,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout main,
      @NonNull TextView permissionBtn, @NonNull LinearLayout screen2) {
    this.rootView = rootView;
    this.image = image;
    this.imageLayout = imageLayout;
    this.indicator = indicator;
    this.linearLayout = linearLayout;
    this.main = main;
    this.permissionBtn = permissionBtn;
    this.screen2 = screen2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_overlay, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Resource ids and field names differ here. A failure reports image_layout, not imageLayout;
      // the same holds for permission_btn and permissionBtn.
      id = R.id.image_layout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a root of another type, before the remaining
      // lookups run. id still holds linearLayout's id, but no break follows, so it does no harm.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.permission_btn;
      TextView permissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (permissionBtn == null) {
        break missingId;
      }

      id = R.id.screen2;
      LinearLayout screen2 = ViewBindings.findChildViewById(rootView, id);
      if (screen2 == null) {
        break missingId;
      }

      return new ActivityOverlayBinding((ConstraintLayout) rootView, image, imageLayout, indicator,
          linearLayout, main, permissionBtn, screen2);
    }
    // Reached only via break, so id is the failed lookup, and getResourceName renders it as
    // "package:type/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
