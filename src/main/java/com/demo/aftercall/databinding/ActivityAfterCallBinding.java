/*
 * Turns an inflated activity_after_call view tree into one object with a typed reference to each
 * named view, so callers need neither findViewById nor casts. inflate builds the tree and hands
 * its root to bind. bind looks up each child by id in a set order, then either constructs the
 * holder with all ten views or throws, naming the first id it could not find.
 */
package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.demo.aftercall.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed holder for activity_after_call: the after-call screen: the caller's details, the call
 * and app buttons, the banner container, and the tab bar over its four pages. Only bind creates
 * it, so no field is null.
 */
public final class ActivityAfterCallBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the given view to LinearLayout, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionAppIcon;

  @NonNull
  public final TextView actionCall;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * pagerView and viewTabLayout are separate views here; nothing in this class links the tabs to
   * the pages.
   */
  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView textCallDateTime;

  @NonNull
  public final TextView textCallDuration;

  @NonNull
  public final TextView textCallType;

  @NonNull
  public final TextView textUsername;

  @NonNull
  public final TabLayout viewTabLayout;

  /**
   * Private, so the only way in is bind, which has already found every argument.
   */
  private ActivityAfterCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionAppIcon,
      @NonNull TextView actionCall, @NonNull FrameLayout adViewContainer,
      @NonNull ViewPager2 pagerView, @NonNull ImageView profileImage,
      @NonNull TextView textCallDateTime, @NonNull TextView textCallDuration,
      @NonNull TextView textCallType, @NonNull TextView textUsername,
      @NonNull TabLayout viewTabLayout) {
    this.rootView = rootView;
    this.actionAppIcon = actionAppIcon;
    this.actionCall = actionCall;
    this.adViewContainer = adViewContainer;
    this.pagerView = pagerView;
    this.profileImage = profileImage;
    this.textCallDateTime = textCallDateTime;
    this.textCallDuration = textCallDuration;
    this.textCallType = textCallType;
    this.textUsername = textUsername;
    this.viewTabLayout = viewTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_after_call, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterCallBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    // A labelled block: each failed lookup breaks out past the return to the throw below, with id
    // still set to the view that was missing.
    missingId: {
      // For example, if the layout lacks actionCall, the first lookup succeeds, id is left at
      // R.id.actionCall, and the exception names that resource.
      id = R.id.actionAppIcon;
      ImageView actionAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionAppIcon == null) {
        break missingId;
      }

      id = R.id.actionCall;
      TextView actionCall = ViewBindings.findChildViewById(rootView, id);
      if (actionCall == null) {
        break missingId;
      }

      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.pagerView;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.textCallDateTime;
      TextView textCallDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textCallDateTime == null) {
        break missingId;
      }

      id = R.id.textCallDuration;
      TextView textCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCallDuration == null) {
        break missingId;
      }

      id = R.id.textCallType;
      TextView textCallType = ViewBindings.findChildViewById(rootView, id);
      if (textCallType == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      id = R.id.viewTabLayout;
      TabLayout viewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTabLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new ActivityAfterCallBinding((LinearLayout) rootView, actionAppIcon, actionCall,
          adViewContainer, pagerView, profileImage, textCallDateTime, textCallDuration,
          textCallType, textUsername, viewTabLayout);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, even though its cause is a layout that lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
