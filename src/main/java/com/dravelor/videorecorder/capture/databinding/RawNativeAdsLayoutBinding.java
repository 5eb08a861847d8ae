/*
 * Wraps the raw_native_ads_layout view tree, whose root is a LinearLayout, and exposes its one
 * required child, viewDotted. The inflate overloads build the tree and hand the root to bind. bind
 * looks the child up once and throws when it is absent, so any instance has a non-null viewDotted.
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

public final class RawNativeAdsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewDotted;

  private RawNativeAdsLayoutBinding(@NonNull LinearLayout rootView, @NonNull View viewDotted) {
    this.rootView = rootView;
    this.viewDotted = viewDotted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RawNativeAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawNativeAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is left
    // to addView below, so it happens only when asked.
    View root = inflater.inflate(R.layout.raw_native_ads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawNativeAdsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means the lookup failed; the code after it turns id into a
    // resource name for the exception.
    missingId: {
      View viewDotted = ViewBindings.findChildViewById(rootView, R.id.view_dotted);
      if (viewDotted == null) {
        id = R.id.view_dotted;
        break missingId;
      }

      return new RawNativeAdsLayoutBinding((LinearLayout) rootView, viewDotted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
