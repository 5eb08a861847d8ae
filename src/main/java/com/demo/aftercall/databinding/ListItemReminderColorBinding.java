package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.demo.aftercall.R;

/**
 * Typed holder for list_item_reminder_color: one colour choice of a reminder. frameMain is the
 * root itself. Only bind creates it, so no field is null.
 */
public final class ListItemReminderColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView frameColorItem;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final View frameSelectedBack;

  private ListItemReminderColorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView frameColorItem, @NonNull FrameLayout frameMain,
      @NonNull View frameSelectedBack) {
    this.rootView = rootView;
    this.frameColorItem = frameColorItem;
    this.frameMain = frameMain;
    this.frameSelectedBack = frameSelectedBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReminderColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReminderColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.list_item_reminder_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReminderColorBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    missingId: {
      id = R.id.frameColorItem;
      ImageView frameColorItem = ViewBindings.findChildViewById(rootView, id);
      if (frameColorItem == null) {
        break missingId;
      }

      // frameMain is the root view itself, which the child lookup does not search.
      FrameLayout frameMain = (FrameLayout) rootView;

      id = R.id.frameSelectedBack;
      View frameSelectedBack = ViewBindings.findChildViewById(rootView, id);
      if (frameSelectedBack == null) {
        break missingId;
      }

      return new ListItemReminderColorBinding((FrameLayout) rootView, frameColorItem, frameMain,
          frameSelectedBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
