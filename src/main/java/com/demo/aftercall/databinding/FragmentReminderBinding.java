/*
 * Collects the views of an inflated fragment_reminder tree into one object, with a typed field for
 * each of its nine named views, including the app's own ReminderTimePicker. inflate creates the
 * tree and hands its root to bind. bind finds each view by id in a set order, then either returns
 * the holder or throws with the first missing id.
 */
package com.demo.aftercall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.demo.aftercall.R;
import com.demo.aftercall.custom.ReminderTimePicker;

/**
 * Typed holder for fragment_reminder: the reminder page: the saved reminders or an empty note,
 * and the form that creates one. Only bind creates it, so no field is null.
 */
public final class FragmentReminderBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to LinearLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelReminder;

  @NonNull
  public final Button createReminder;

  @NonNull
  public final TextView emptyView;

  /**
   * reminderColorListView holds the colour choices and reminderListView the saved reminders; this
   * class sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView reminderColorListView;

  @NonNull
  public final RecyclerView reminderListView;

  @NonNull
  public final EditText reminderTitle;

  @NonNull
  public final Button saveReminder;

  /**
   * The scrolling reminder form. This class changes no visibility, so switching between the form,
   * the list and emptyView is left to whoever holds the binding.
   */
  @NonNull
  public final ScrollView setReminderLayout;

  /**
   * Typed as ReminderTimePicker, so the view with this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ReminderTimePicker timePicker;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentReminderBinding(@NonNull LinearLayout rootView, @NonNull Button cancelReminder,
      @NonNull Button createReminder, @NonNull TextView emptyView,
      @NonNull RecyclerView reminderColorListView, @NonNull RecyclerView reminderListView,
      @NonNull EditText reminderTitle, @NonNull Button saveReminder,
      @NonNull ScrollView setReminderLayout, @NonNull ReminderTimePicker timePicker) {
    this.rootView = rootView;
    this.cancelReminder = cancelReminder;
    this.createReminder = createReminder;
    this.emptyView = emptyView;
    this.reminderColorListView = reminderColorListView;
    this.reminderListView = reminderListView;
    this.reminderTitle = reminderTitle;
    this.saveReminder = saveReminder;
    this.setReminderLayout = setReminderLayout;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_reminder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view, which the exception names.
    int id;
    // A labelled block: each failed lookup breaks out past the return to the throw below, with id
    // still set to the view that was missing.
    missingId: {
      id = R.id.cancelReminder;
      Button cancelReminder = ViewBindings.findChildViewById(rootView, id);
      if (cancelReminder == null) {
        break missingId;
      }

      id = R.id.createReminder;
      Button createReminder = ViewBindings.findChildViewById(rootView, id);
      if (createReminder == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.reminderColorListView;
      RecyclerView reminderColorListView = ViewBindings.findChildViewById(rootView, id);
      if (reminderColorListView == null) {
        break missingId;
      }

      id = R.id.reminderListView;
      RecyclerView reminderListView = ViewBindings.findChildViewById(rootView, id);
      if (reminderListView == null) {
        break missingId;
      }

      id = R.id.reminderTitle;
      EditText reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      id = R.id.saveReminder;
      Button saveReminder = ViewBindings.findChildViewById(rootView, id);
      if (saveReminder == null) {
        break missingId;
      }

      id = R.id.setReminderLayout;
      ScrollView setReminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (setReminderLayout == null) {
        break missingId;
      }

      // timePicker is looked up last, so if it is the only view missing, all eight earlier lookups
      // have run and the message names timePicker.
      id = R.id.timePicker;
      ReminderTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new FragmentReminderBinding((LinearLayout) rootView, cancelReminder, createReminder,
          emptyView, reminderColorListView, reminderListView, reminderTitle, saveReminder,
          setReminderLayout, timePicker);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
