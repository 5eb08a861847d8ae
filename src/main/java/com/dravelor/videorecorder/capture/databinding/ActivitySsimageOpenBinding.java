/*
 * Holds typed references to ten views of the activity_ssimage_open layout: the root LinearLayout,
 * four more LinearLayouts, an AppBarLayout, two ImageViews, a ViewPager and a MaterialToolbar.
 * Both inflate overloads build the root and hand it to bind, which resolves every id and only then
 * calls the private constructor, so every instance has all fields non-null.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravelor.videorecorder.capture.R;

public final class ActivitySsimageOpenBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llSsImage;

    @NonNull
    public final AppBarLayout loutAppBar;

    @NonNull
    public final LinearLayout loutDelete;

    @NonNull
    public final LinearLayout loutShare;

    @NonNull
    public final LinearLayout ssImageBottom;

    @NonNull
    public final ImageView ssImageDelete;

    @NonNull
    public final ImageView ssImageShare;

    @NonNull
    public final ViewPager ssimageOpen;

    @NonNull
    public final MaterialToolbar toolBar;

    private ActivitySsimageOpenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSsImage,
            @NonNull AppBarLayout loutAppBar, @NonNull LinearLayout loutDelete,
            @NonNull LinearLayout loutShare, @NonNull LinearLayout ssImageBottom,
            @NonNull ImageView ssImageDelete, @NonNull ImageView ssImageShare,
            @NonNull ViewPager ssimageOpen, @NonNull MaterialToolbar toolBar) {
        this.rootView = rootView;
        this.llSsImage = llSsImage;
        this.loutAppBar = loutAppBar;
        this.loutDelete = loutDelete;
        this.loutShare = loutShare;
        this.ssImageBottom = ssImageBottom;
        this.ssImageDelete = ssImageDelete;
        this.ssImageShare = ssImageShare;
        this.ssimageOpen = ssimageOpen;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySsimageOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller must place getRoot() in a
        // container or pass it to setContentView itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySsimageOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded; the parent only supplies layout params, and attaching
        // happens in the branch below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_ssimage_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySsimageOpenBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // The labeled block lets every failed lookup leave through one break, and id is
        // overwritten before each lookup, so after a break it still names the view that was not
        // found. Example: if ss_image_share and toolBar are both absent, the ss_image_share check
        // breaks first, so that name is reported.
        missingId: {
            id = R.id.ll_ss_image;
            LinearLayout llSsImage = ViewBindings.findChildViewById(rootView, id);
            if (llSsImage == null) {
                break missingId;
            }

            id = R.id.loutAppBar;
            AppBarLayout loutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (loutAppBar == null) {
                break missingId;
            }

            id = R.id.loutDelete;
            LinearLayout loutDelete = ViewBindings.findChildViewById(rootView, id);
            if (loutDelete == null) {
                break missingId;
            }

            id = R.id.loutShare;
            LinearLayout loutShare = ViewBindings.findChildViewById(rootView, id);
            if (loutShare == null) {
                break missingId;
            }

            id = R.id.ss_image_bottom;
            LinearLayout ssImageBottom = ViewBindings.findChildViewById(rootView, id);
            if (ssImageBottom == null) {
                break missingId;
            }

            id = R.id.ss_image_delete;
            ImageView ssImageDelete = ViewBindings.findChildViewById(rootView, id);
            if (ssImageDelete == null) {
                break missingId;
            }

            id = R.id.ss_image_share;
            ImageView ssImageShare = ViewBindings.findChildViewById(rootView, id);
            if (ssImageShare == null) {
                break missingId;
            }

            id = R.id.ssimage_open;
            ViewPager ssimageOpen = ViewBindings.findChildViewById(rootView, id);
            if (ssimageOpen == null) {
                break missingId;
            }

            id = R.id.toolBar;
            MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a LinearLayout, for
            // instance when bind is given a view from another layout.
            return new ActivitySsimageOpenBinding((LinearLayout) rootView, llSsImage, loutAppBar,
                    loutDelete, loutShare, ssImageBottom, ssImageDelete, ssImageShare,
                    ssimageOpen, toolBar);
        }
        // Only reached through a break; getResourceName turns the numeric id into a name of the
        // form package:id/entry, so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
