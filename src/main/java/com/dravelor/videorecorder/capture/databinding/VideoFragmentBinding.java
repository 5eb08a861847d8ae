/*
 * Binds the video_fragment layout: a RelativeLayout root holding an empty-state container, a
 * progress bar and a RecyclerView. inflate creates the view tree and passes its root to bind. bind
 * resolves the three children in a fixed order and either returns a binding with all of them set
 * or throws, naming the first one that is missing. getRoot returns that root for the caller to
 * place on screen.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loutNoData;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView videoRecycler;

  private VideoFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout loutNoData,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView videoRecycler) {
    this.rootView = rootView;
    this.loutNoData = loutNoData;
    this.progressBar = progressBar;
    this.videoRecycler = videoRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it holding that child's ID. For
    // example, if progressBar is absent, loutNoData has already been found and the message names
    // progressBar.
    missingId: {
      id = R.id.loutNoData;
      LinearLayout loutNoData = ViewBindings.findChildViewById(rootView, id);
      if (loutNoData == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_recycler;
      RecyclerView videoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a different root type raises
      // ClassCastException here rather than the missing-view exception.
      return new VideoFragmentBinding((RelativeLayout) rootView, loutNoData, progressBar,
          videoRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
