/*
 * Wraps an inflated fragment_more_option tree in one object holding a typed reference to its
 * ScrollView root and to each of its eight action rows. inflate creates the tree and passes the
 * root to bind. bind finds each row by id, then either builds the holder or throws, naming the
 * first absent id.
 */
package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.demo.aftercall.R;

/**
 * Typed holder for fragment_more_option: the "more" page: one row per action on the caller's
 * number. Only bind creates it, so no field is null.
 */
public final class FragmentMoreOptionBinding implements ViewBinding {
  /**
   * The root is a ScrollView: bind casts to that type, so the layout's root must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnSkype;

  @NonNull
  public final TextView btnTelegram;

  @NonNull
  public final TextView btnWhatsapp;

  /**
   * calendar is a TextView row on the page, not a java.util.Calendar.
   */
  @NonNull
  public final TextView calendar;

  @NonNull
  public final TextView editContact;

  @NonNull
  public final TextView messages;

  @NonNull
  public final TextView sendMail;

  @NonNull
  public final TextView web;

  /**
   * Private, so callers get instances only through bind or inflate, after every row has been
   * found.
   */
  private FragmentMoreOptionBinding(@NonNull ScrollView rootView, @NonNull TextView btnSkype,
      @NonNull TextView btnTelegram, @NonNull TextView btnWhatsapp, @NonNull TextView calendar,
      @NonNull TextView editContact, @NonNull TextView messages, @NonNull TextView sendMail,
      @NonNull TextView web) {
    this.rootView = rootView;
    this.btnSkype = btnSkype;
    this.btnTelegram = btnTelegram;
    this.btnWhatsapp = btnWhatsapp;
    this.calendar = calendar;
    this.editContact = editContact;
    this.messages = messages;
    this.sendMail = sendMail;
    this.web = web;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_more_option, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreOptionBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    // Each null lookup breaks out of this block to the throw below, with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.btnSkype;
      TextView btnSkype = ViewBindings.findChildViewById(rootView, id);
      if (btnSkype == null) {
        break missingId;
      }

      id = R.id.btnTelegram;
      TextView btnTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegram == null) {
        break missingId;
      }

      id = R.id.btnWhatsapp;
      TextView btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      // If the layout had no calendar row, the three lookups before it would succeed, id would be
      // left at R.id.calendar, and the exception would name it.
      id = R.id.calendar;
      TextView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.editContact;
      TextView editContact = ViewBindings.findChildViewById(rootView, id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.messages;
      TextView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.sendMail;
      TextView sendMail = ViewBindings.findChildViewById(rootView, id);
      if (sendMail == null) {
        break missingId;
      }

      id = R.id.web;
      TextView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // All eight rows were found; the root is cast to ScrollView here.
      return new FragmentMoreOptionBinding((ScrollView) rootView, btnSkype, btnTelegram,
          btnWhatsapp, calendar, editContact, messages, sendMail, web);
    }
    // Converts the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
