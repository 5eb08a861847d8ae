package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.demo.aftercall.R;

/**
 * Typed holder for fragment_messages: the quick-reply page: three preset replies (each an
 * included message_option_item) and a free-text field with its send button. Only bind creates
 * it, so no field is null.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageOptionItemBinding callLaterLayout;

  @NonNull
  public final EditText messageText;

  @NonNull
  public final MessageOptionItemBinding notTalkLayout;

  @NonNull
  public final MessageOptionItemBinding onWayLayout;

  @NonNull
  public final ImageView sendMessage;

  private FragmentMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull MessageOptionItemBinding callLaterLayout, @NonNull EditText messageText,
      @NonNull MessageOptionItemBinding notTalkLayout,
      @NonNull MessageOptionItemBinding onWayLayout, @NonNull ImageView sendMessage) {
    this.rootView = rootView;
    this.callLaterLayout = callLaterLayout;
    this.messageText = messageText;
    this.notTalkLayout = notTalkLayout;
    this.onWayLayout = onWayLayout;
    this.sendMessage = sendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    missingId: {
      id = R.id.callLaterLayout;
      View callLaterLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLaterLayout == null) {
        break missingId;
      }
      // The <include> with this id holds a MessageOptionItem layout.
      MessageOptionItemBinding binding_callLaterLayout = MessageOptionItemBinding.bind(callLaterLayout);

      id = R.id.messageText;
      EditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.notTalkLayout;
      View notTalkLayout = ViewBindings.findChildViewById(rootView, id);
      if (notTalkLayout == null) {
        break missingId;
      }
      // The <include> with this id holds a MessageOptionItem layout.
      MessageOptionItemBinding binding_notTalkLayout = MessageOptionItemBinding.bind(notTalkLayout);

      id = R.id.onWayLayout;
      View onWayLayout = ViewBindings.findChildViewById(rootView, id);
      if (onWayLayout == null) {
        break missingId;
      }
      // The <include> with this id holds a MessageOptionItem layout.
      MessageOptionItemBinding binding_onWayLayout = MessageOptionItemBinding.bind(onWayLayout);

      id = R.id.sendMessage;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      return new FragmentMessagesBinding((LinearLayout) rootView, binding_callLaterLayout,
          messageText, binding_notTalkLayout, binding_onWayLayout, sendMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
