/*
 * Binds the activity_video_recorder layout, whose root is a RelativeLayout, to nine typed fields:
 * an AppBarLayout, a MaterialToolbar, a CardView, two ImageViews, three LinearLayouts and a
 * TextView. Both inflate overloads inflate the layout and defer to bind, which resolves the ids in
 * field order and builds the object through the private constructor, so each field is set once and
 * is never null.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivityVideoRecorderBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CardView cardVideoRecorder;

    @NonNull
    public final ImageView imageVideoRecorder;

    @NonNull
    public final ImageView imgPlayIcon;

    @NonNull
    public final LinearLayout loutDelete;

    @NonNull
    public final LinearLayout loutEdit;

    @NonNull
    public final LinearLayout loutShare;

    @NonNull
    public final MaterialToolbar toolBar;

    @NonNull
    public final TextView txtVideoDuration;

    /**
     * Private so that instances come only from bind, which has already checked every argument
     * against null.
     */
    private ActivityVideoRecorderBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull CardView cardVideoRecorder,
            @NonNull ImageView imageVideoRecorder, @NonNull ImageView imgPlayIcon,
            @NonNull LinearLayout loutDelete, @NonNull LinearLayout loutEdit,
            @NonNull LinearLayout loutShare, @NonNull MaterialToolbar toolBar,
            @NonNull TextView txtVideoDuration) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cardVideoRecorder = cardVideoRecorder;
        this.imageVideoRecorder = imageVideoRecorder;
        this.imgPlayIcon = imgPlayIcon;
        this.loutDelete = loutDelete;
        this.loutEdit = loutEdit;
        this.loutShare = loutShare;
        this.toolBar = toolBar;
        this.txtVideoDuration = txtVideoDuration;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoRecorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoRecorderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params can be built for it; attaching is left to the
        // next step.
        View root = inflater.inflate(R.layout.activity_video_recorder, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null, or addView
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoRecorderBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // Lookups run in the order shown, so the order decides which id is reported. Example: with
        // both loutEdit and txtVideoDuration absent, the loutEdit check breaks first and the
        // message names loutEdit; txtVideoDuration is never looked up.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.card_video_recorder;
            CardView cardVideoRecorder = ViewBindings.findChildViewById(rootView, id);
            if (cardVideoRecorder == null) {
                break missingId;
            }

            id = R.id.image_video_recorder;
            ImageView imageVideoRecorder = ViewBindings.findChildViewById(rootView, id);
            if (imageVideoRecorder == null) {
                break missingId;
            }

            id = R.id.imgPlayIcon;
            ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgPlayIcon == null) {
                break missingId;
            }

            id = R.id.loutDelete;
            LinearLayout loutDelete = ViewBindings.findChildViewById(rootView, id);
            if (loutDelete == null) {
                break missingId;
            }

            id = R.id.loutEdit;
            LinearLayout loutEdit = ViewBindings.findChildViewById(rootView, id);
            if (loutEdit == null) {
                break missingId;
            }

            id = R.id.loutShare;
            LinearLayout loutShare = ViewBindings.findChildViewById(rootView, id);
            if (loutShare == null) {
                break missingId;
            }

            id = R.id.toolBar;
            MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.txtVideoDuration;
            TextView txtVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtVideoDuration == null) {
                break missingId;
            }

            // All nine lookups succeeded here; the cast to RelativeLayout throws
            // ClassCastException if bind was given a root of another type.
            return new ActivityVideoRecorderBinding((RelativeLayout) rootView, appBarLayout,
                    cardVideoRecorder, imageVideoRecorder, imgPlayIcon, loutDelete, loutEdit,
                    loutShare, toolBar, txtVideoDuration);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into a name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
