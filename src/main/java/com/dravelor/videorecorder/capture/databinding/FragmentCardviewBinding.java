/*
 * Gives typed access to the views of the fragment_cardview layout: thumbnail, edit and delete
 * icons, name and duration texts, and three LinearLayout containers. inflate builds the view tree
 * and passes it to bind, and bind can also be called on a tree that already exists. bind resolves
 * each child by id in a fixed order. It either returns a binding with every field filled or
 * throws, so no field of a returned instance is null.
 */
package com.dravelor.videorecorder.capture.databinding;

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

import com.dravelor.videorecorder.capture.R;

public final class FragmentCardviewBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; the public fields point at views inside this
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final LinearLayout loutFileInfo;

  @NonNull
  public final LinearLayout loutMain;

  @NonNull
  public final LinearLayout rlMultiSelectCheck;

  @NonNull
  public final TextView txtFileDuration;

  @NonNull
  public final TextView txtFileName;

  /**
   * Private, so instances come only from bind, after every lookup has passed.
   */
  private FragmentCardviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDelete,
      @NonNull ImageView imgEdit, @NonNull ImageView imgThumbnail,
      @NonNull LinearLayout loutFileInfo, @NonNull LinearLayout loutMain,
      @NonNull LinearLayout rlMultiSelectCheck, @NonNull TextView txtFileDuration,
      @NonNull TextView txtFileName) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgEdit = imgEdit;
    this.imgThumbnail = imgThumbnail;
    this.loutFileInfo = loutFileInfo;
    this.loutMain = loutMain;
    this.rlMultiSelectCheck = rlMultiSelectCheck;
    this.txtFileDuration = txtFileDuration;
    this.txtFileName = txtFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The view is added by hand
    // when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the id that was not found.
    missingId: {
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.loutFileInfo;
      LinearLayout loutFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (loutFileInfo == null) {
        break missingId;
      }

      id = R.id.loutMain;
      LinearLayout loutMain = ViewBindings.findChildViewById(rootView, id);
      if (loutMain == null) {
        break missingId;
      }

      id = R.id.rlMultiSelectCheck;
      LinearLayout rlMultiSelectCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlMultiSelectCheck == null) {
        break missingId;
      }

      id = R.id.txtFileDuration;
      TextView txtFileDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtFileDuration == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentCardviewBinding((LinearLayout) rootView, imgDelete, imgEdit, imgThumbnail,
          loutFileInfo, loutMain, rlMultiSelectCheck, txtFileDuration, txtFileName);
    }
    // Example: if imgDelete is found but imgEdit is not, id is R.id.imgEdit here, the message
    // names that resource, and the later checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
