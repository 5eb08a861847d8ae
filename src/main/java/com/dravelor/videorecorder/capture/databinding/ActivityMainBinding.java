/*
 * Binds the main screen layout's 22 child views, plus one nested banner shimmer binding, to public
 * final fields. The root LinearLayout stays private behind getRoot. inflate builds the tree from
 * its layout resource with attach false, optionally adds it to a parent, then calls bind. bind
 * resolves every id under the root in a fixed order and builds the instance only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find. Every
 * field is set once in the private constructor and never reassigned.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

/**
 * Instances come only from inflate or bind, because the constructor is private. Once one exists,
 * all 23 public references are non-null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adsView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnStopRecording;

  @NonNull
  public final CardView cardCommentary;

  @NonNull
  public final CardView cardMyRecording;

  @NonNull
  public final CardView cardPermissionPopup;

  @NonNull
  public final CardView cardReactToVideo;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgClosePermissionPopup;

  @NonNull
  public final ImageView imgPauseRecording;

  @NonNull
  public final ImageView imgPlayRecording;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final ImageView imgStartRecording;

  @NonNull
  public final LinearLayout loutActions;

  @NonNull
  public final FrameLayout loutBottomAction;

  @NonNull
  public final ConstraintLayout permissionPopup;

  @NonNull
  public final RelativeLayout rLoutRecording;

  /**
   * Unlike the other fields, this holds a binding, not a view. It wraps the view found under the
   * shimmer_layout id.
   */
  @NonNull
  public final LayoutBannerNativeAdMobShimmerBinding shimmerLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final TextView txtPermissionAllowBtn;

  @NonNull
  public final TextView txtStartRecording;

  /**
   * Parameter order must match the argument list in bind exactly. Many parameters share a type:
   * six ImageViews, four CardViews and four TextViews. Swapping two of the same type still
   * compiles but wires the wrong view to a field.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adsView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnStopRecording,
      @NonNull CardView cardCommentary, @NonNull CardView cardMyRecording,
      @NonNull CardView cardPermissionPopup, @NonNull CardView cardReactToVideo,
      @NonNull ImageView imageView5, @NonNull ImageView imgClosePermissionPopup,
      @NonNull ImageView imgPauseRecording, @NonNull ImageView imgPlayRecording,
      @NonNull ImageView imgSettings, @NonNull ImageView imgStartRecording,
      @NonNull LinearLayout loutActions, @NonNull FrameLayout loutBottomAction,
      @NonNull ConstraintLayout permissionPopup, @NonNull RelativeLayout rLoutRecording,
      @NonNull LayoutBannerNativeAdMobShimmerBinding shimmerLayout, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull MaterialToolbar toolBar,
      @NonNull TextView txtPermissionAllowBtn, @NonNull TextView txtStartRecording) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.appBarLayout = appBarLayout;
    this.btnStopRecording = btnStopRecording;
    this.cardCommentary = cardCommentary;
    this.cardMyRecording = cardMyRecording;
    this.cardPermissionPopup = cardPermissionPopup;
    this.cardReactToVideo = cardReactToVideo;
    this.imageView5 = imageView5;
    this.imgClosePermissionPopup = imgClosePermissionPopup;
    this.imgPauseRecording = imgPauseRecording;
    this.imgPlayRecording = imgPlayRecording;
    this.imgSettings = imgSettings;
    this.imgStartRecording = imgStartRecording;
    this.loutActions = loutActions;
    this.loutBottomAction = loutBottomAction;
    this.permissionPopup = permissionPopup;
    this.rLoutRecording = rLoutRecording;
    this.shimmerLayout = shimmerLayout;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.toolBar = toolBar;
    this.txtPermissionAllowBtn = txtPermissionAllowBtn;
    this.txtStartRecording = txtStartRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_* attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params at this point. Attaching is done by hand
    // so that the binding always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure. Example: if both cardCommentary and
   * toolBar are absent, the error names cardCommentary, because the search never reaches toolBar.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adsView;
      FrameLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnStopRecording;
      AppCompatButton btnStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecording == null) {
        break missingId;
      }

      id = R.id.cardCommentary;
      CardView cardCommentary = ViewBindings.findChildViewById(rootView, id);
      if (cardCommentary == null) {
        break missingId;
      }

      id = R.id.cardMyRecording;
      CardView cardMyRecording = ViewBindings.findChildViewById(rootView, id);
      if (cardMyRecording == null) {
        break missingId;
      }

      id = R.id.cardPermissionPopup;
      CardView cardPermissionPopup = ViewBindings.findChildViewById(rootView, id);
      if (cardPermissionPopup == null) {
        break missingId;
      }

      id = R.id.cardReactToVideo;
      CardView cardReactToVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardReactToVideo == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imgClosePermissionPopup;
      ImageView imgClosePermissionPopup = ViewBindings.findChildViewById(rootView, id);
      if (imgClosePermissionPopup == null) {
        break missingId;
      }

      id = R.id.imgPauseRecording;
      ImageView imgPauseRecording = ViewBindings.findChildViewById(rootView, id);
      if (imgPauseRecording == null) {
        break missingId;
      }

      id = R.id.imgPlayRecording;
      ImageView imgPlayRecording = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayRecording == null) {
        break missingId;
      }

      id = R.id.imgSettings;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      id = R.id.imgStartRecording;
      ImageView imgStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (imgStartRecording == null) {
        break missingId;
      }

      id = R.id.loutActions;
      LinearLayout loutActions = ViewBindings.findChildViewById(rootView, id);
      if (loutActions == null) {
        break missingId;
      }

      id = R.id.loutBottomAction;
      FrameLayout loutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (loutBottomAction == null) {
        break missingId;
      }

      id = R.id.permissionPopup;
      ConstraintLayout permissionPopup = ViewBindings.findChildViewById(rootView, id);
      if (permissionPopup == null) {
        break missingId;
      }

      id = R.id.rLoutRecording;
      RelativeLayout rLoutRecording = ViewBindings.findChildViewById(rootView, id);
      if (rLoutRecording == null) {
        break missingId;
      }

      // The id is shimmer_layout, so a failure here reports that name and not shimmerLayout.
      id = R.id.shimmer_layout;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // Failures inside the nested bind are raised by that call directly and skip the missingId
      // handler.
      LayoutBannerNativeAdMobShimmerBinding binding_shimmerLayout = LayoutBannerNativeAdMobShimmerBinding.bind(shimmerLayout);

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.txtPermissionAllowBtn;
      TextView txtPermissionAllowBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionAllowBtn == null) {
        break missingId;
      }

      id = R.id.txtStartRecording;
      TextView txtStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (txtStartRecording == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 22 lookups succeed. Any other root type
      // throws ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, adsView, appBarLayout,
          btnStopRecording, cardCommentary, cardMyRecording, cardPermissionPopup, cardReactToVideo,
          imageView5, imgClosePermissionPopup, imgPauseRecording, imgPlayRecording, imgSettings,
          imgStartRecording, loutActions, loutBottomAction, permissionPopup, rLoutRecording,
          binding_shimmerLayout, textView6, textView7, toolBar, txtPermissionAllowBtn,
          txtStartRecording);
    }
    // Reached only via break, so id is the lookup that failed; getResourceName gives it as
    // "package:type/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
