/*
 * Binds fragment_after_call_view to typed fields: two image views, a progress bar, the template
 * RecyclerView and the EditText named tvInfo. bind() returns a binding only when all five exist
 * under the ConstraintLayout root, otherwise it throws with the missing view's resource name.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

/**
 * Typed holder for fragment_after_call_view: the quick-reply input, its send and add buttons, and
 * the template list.
 */
public final class FragmentAfterCallViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind() casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final EditText tvInfo;

  /**
   * Private; bind() calls it only after each of the five views was found.
   */
  private FragmentAfterCallViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSend, @NonNull ImageView imageView2, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvTemplate, @NonNull EditText tvInfo) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.imageView2 = imageView2;
    this.progressBar = progressBar;
    this.rvTemplate = rvTemplate;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterCallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterCallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_after_call_view, parent, false);
    // Added by hand after an unattached inflate, so bind() still gets the layout root, not the
    // parent; a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterCallViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the id of the first view absent, checked in
    // the order btnSend, imageView2, progressBar, rvTemplate, tvInfo.
    missingId: {
      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvTemplate;
      RecyclerView rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      // tvInfo is an EditText in this layout; a lookup finding another type there would fail the
      // cast at assignment.
      EditText tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new FragmentAfterCallViewBinding((ConstraintLayout) rootView, btnSend, imageView2,
          progressBar, rvTemplate, tvInfo);
    }
    // Reached only through a break; the message carries the name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
