/*
 * Binds layout_floating_close, a RelativeLayout root with one required ImageView child,
 * floating_close. The inflate overloads inflate the layout and call bind. bind throws
 * NullPointerException naming that ID if the child is missing, and otherwise returns the binding.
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

public final class LayoutFloatingCloseBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class. A different root type
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView floatingClose;

  private LayoutFloatingCloseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView floatingClose) {
    this.rootView = rootView;
    this.floatingClose = floatingClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below attaches the view when requested.
    View root = inflater.inflate(R.layout.layout_floating_close, parent, false);
    // A null parent with attachToParent set to true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingCloseBinding bind(@NonNull View rootView) {
    int id = R.id.floating_close;
    // A child with this ID that is not an ImageView throws ClassCastException at this assignment.
    ImageView floatingClose = ViewBindings.findChildViewById(rootView, id);
    if (floatingClose == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a RelativeLayout.
    return new LayoutFloatingCloseBinding((RelativeLayout) rootView, floatingClose);
  }
}
