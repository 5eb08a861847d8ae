/*
 * Binds the viewpager layout, a RelativeLayout with a single ImageView, imgView. inflate creates
 * the tree and passes the root to bind. bind returns a binding only when imgView is found beneath
 * the root; otherwise it throws a NullPointerException carrying the view's resource name.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgView;

  private ViewpagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgView) {
    this.rootView = rootView;
    this.imgView = imgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent container; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerBinding bind(@NonNull View rootView) {
    int id;
    // If imgView is absent, control jumps past the return and builds the error from id.
    missingId: {
      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ViewpagerBinding((RelativeLayout) rootView, imgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
