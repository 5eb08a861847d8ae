/*
 * Binds the screen-capture layout, a RelativeLayout root with one required text view, so callers
 * get that text view as a typed field instead of searching the view tree.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivityScreenCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtNumber;

  private ActivityScreenCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtNumber) {
    this.rootView = rootView;
    this.txtNumber = txtNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind always gets the layout's own root; any attaching happens
    // through the addView below.
    View root = inflater.inflate(R.layout.activity_screen_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenCaptureBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: a missing view throws at once, naming its id.
    int id = R.id.txtNumber;
    TextView txtNumber = ViewBindings.findChildViewById(rootView, id);
    if (txtNumber == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a RelativeLayout.
    return new ActivityScreenCaptureBinding((RelativeLayout) rootView, txtNumber);
  }
}
