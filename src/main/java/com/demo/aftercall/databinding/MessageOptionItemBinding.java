package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.demo.aftercall.R;

/**
 * Typed holder for message_option_item: one preset reply: its tick, its text and its own send
 * button. Only bind creates it, so no field is null.
 */
public final class MessageOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final ImageView sendIcon;

  private MessageOptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView optionText,
      @NonNull ImageView selectIcon, @NonNull ImageView sendIcon) {
    this.rootView = rootView;
    this.optionText = optionText;
    this.selectIcon = selectIcon;
    this.sendIcon = sendIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.message_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageOptionItemBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    missingId: {
      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.sendIcon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      return new MessageOptionItemBinding((LinearLayout) rootView, optionText, selectIcon,
          sendIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
