/*
 * Binds the recording-selection layout: a LinearLayout root holding a toolbar, a URL entry field,
 * a search button and image, a next image, a file list area with a RecyclerView, an empty-state
 * layout, a search layout and a progress bar. Both inflate overloads end in bind, which resolves
 * ten children by id in a fixed order and passes them, with the root, to the private constructor.
 * loutMain and the private root field refer to the same view. If any child is absent, bind throws
 * a NullPointerException naming the first missing id, and no object is built.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivitySelectRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSearchVideo;

  @NonNull
  public final EditText edtYoutubeURL;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgSearchVideo;

  @NonNull
  public final RelativeLayout loutFileList;

  /**
   * Not looked up: bind sets it to the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout loutMain;

  @NonNull
  public final LinearLayout loutNoData;

  @NonNull
  public final LinearLayout loutSearchVideo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvVideosList;

  @NonNull
  public final MaterialToolbar toolBar;

  private ActivitySelectRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSearchVideo, @NonNull EditText edtYoutubeURL,
      @NonNull ImageView imgNext, @NonNull ImageView imgSearchVideo,
      @NonNull RelativeLayout loutFileList, @NonNull LinearLayout loutMain,
      @NonNull LinearLayout loutNoData, @NonNull LinearLayout loutSearchVideo,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvVideosList,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.btnSearchVideo = btnSearchVideo;
    this.edtYoutubeURL = edtYoutubeURL;
    this.imgNext = imgNext;
    this.imgSearchVideo = imgSearchVideo;
    this.loutFileList = loutFileList;
    this.loutMain = loutMain;
    this.loutNoData = loutNoData;
    this.loutSearchVideo = loutSearchVideo;
    this.progressBar = progressBar;
    this.rvVideosList = rvVideosList;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root's layout params unresolved and the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root, not the parent. A supplied parent
    // only provides layout params until addView attaches the view.
    View root = inflater.inflate(R.layout.activity_select_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRecordingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still set.
    int id;
    // For example, if btnSearchVideo through loutFileList are found but loutNoData is missing, the
    // loutMain step has not touched id, so id is R.id.loutNoData when the block is left.
    missingId: {
      id = R.id.btnSearchVideo;
      // findChildViewById is generic, so a view of another type with this id gives a
      // ClassCastException here rather than a null.
      AppCompatButton btnSearchVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchVideo == null) {
        break missingId;
      }

      id = R.id.edtYoutubeURL;
      EditText edtYoutubeURL = ViewBindings.findChildViewById(rootView, id);
      if (edtYoutubeURL == null) {
        break missingId;
      }

      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgSearchVideo;
      ImageView imgSearchVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchVideo == null) {
        break missingId;
      }

      id = R.id.loutFileList;
      RelativeLayout loutFileList = ViewBindings.findChildViewById(rootView, id);
      if (loutFileList == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root's own id is handled by reusing
      // the root. A root of another type throws ClassCastException here, before the remaining
      // lookups.
      LinearLayout loutMain = (LinearLayout) rootView;

      id = R.id.loutNoData;
      LinearLayout loutNoData = ViewBindings.findChildViewById(rootView, id);
      if (loutNoData == null) {
        break missingId;
      }

      id = R.id.loutSearchVideo;
      LinearLayout loutSearchVideo = ViewBindings.findChildViewById(rootView, id);
      if (loutSearchVideo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvVideosList;
      RecyclerView rvVideosList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideosList == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The same cast as for loutMain, so by this point it has already succeeded.
      return new ActivitySelectRecordingBinding((LinearLayout) rootView, btnSearchVideo,
          edtYoutubeURL, imgNext, imgSearchVideo, loutFileList, loutMain, loutNoData,
          loutSearchVideo, progressBar, rvVideosList, toolBar);
    }
    // Yields a name in the form package:id/entry for the id that the block was left on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
