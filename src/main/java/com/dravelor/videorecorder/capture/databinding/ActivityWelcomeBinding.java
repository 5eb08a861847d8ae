/*
 * Binds the activity_welcome layout to a typed object with fourteen public view fields of
 * TextView, ImageView, LinearLayout and ConstraintLayout types. The inflate overloads inflate the
 * layout and pass the root to bind. bind checks thirteen ids in order, reuses the root itself as
 * the main field, and builds the object through the private constructor. Because main is taken
 * from the root rather than looked up, main and getRoot() return the same ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivityWelcomeBinding implements ViewBinding {
    /**
     * Same object as main; both come from a cast of the root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView appNameText;

    @NonNull
    public final LinearLayout bottomLay;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout imageLayout;

    @NonNull
    public final ImageView indicator;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Not looked up by id: bind assigns it the root view, so it can never be the id reported as
     * missing.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView permissionBtn;

    @NonNull
    public final TextView policyText;

    @NonNull
    public final LinearLayout screen1;

    @NonNull
    public final LinearLayout screen2;

    @NonNull
    public final LinearLayout squareLayout;

    @NonNull
    public final TextView tvStateLow;

    /**
     * Private; the only caller is bind, which passes rootView and main as the same object.
     */
    private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView appNameText, @NonNull LinearLayout bottomLay,
            @NonNull TextView bottomText, @NonNull ImageView image,
            @NonNull LinearLayout imageLayout, @NonNull ImageView indicator,
            @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout main,
            @NonNull TextView permissionBtn, @NonNull TextView policyText,
            @NonNull LinearLayout screen1, @NonNull LinearLayout screen2,
            @NonNull LinearLayout squareLayout, @NonNull TextView tvStateLow) {
        this.rootView = rootView;
        this.appNameText = appNameText;
        this.bottomLay = bottomLay;
        this.bottomText = bottomText;
        this.image = image;
        this.imageLayout = imageLayout;
        this.indicator = indicator;
        this.linearLayout = linearLayout;
        this.main = main;
        this.permissionBtn = permissionBtn;
        this.policyText = policyText;
        this.screen1 = screen1;
        this.screen2 = screen2;
        this.squareLayout = squareLayout;
        this.tvStateLow = tvStateLow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root comes back detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done in the branch below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // Each step overwrites id before its lookup, so when a break leaves the block, id names
        // the view that failed. Example: if indicator and screen2 are both absent, the indicator
        // check runs first and its id is reported; screen2 is never searched for.
        missingId: {
            id = R.id.app_name_text;
            TextView appNameText = ViewBindings.findChildViewById(rootView, id);
            if (appNameText == null) {
                break missingId;
            }

            id = R.id.bottomLay;
            LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
            if (bottomLay == null) {
                break missingId;
            }

            id = R.id.bottom_text;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_layout;
            LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.indicator;
            ImageView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The root is cast here, between the linearLayout and permission_btn lookups, instead
            // of being searched for by id. A root that is not a ConstraintLayout throws
            // ClassCastException at this point, before any later lookup runs.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.permission_btn;
            TextView permissionBtn = ViewBindings.findChildViewById(rootView, id);
            if (permissionBtn == null) {
                break missingId;
            }

            id = R.id.policy_text;
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }

            id = R.id.screen1;
            LinearLayout screen1 = ViewBindings.findChildViewById(rootView, id);
            if (screen1 == null) {
                break missingId;
            }

            id = R.id.screen2;
            LinearLayout screen2 = ViewBindings.findChildViewById(rootView, id);
            if (screen2 == null) {
                break missingId;
            }

            id = R.id.square_layout;
            LinearLayout squareLayout = ViewBindings.findChildViewById(rootView, id);
            if (squareLayout == null) {
                break missingId;
            }

            id = R.id.tv_state_low;
            TextView tvStateLow = ViewBindings.findChildViewById(rootView, id);
            if (tvStateLow == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout again; since the earlier cast succeeded, this
            // one cannot fail.
            return new ActivityWelcomeBinding((ConstraintLayout) rootView, appNameText, bottomLay,
                    bottomText, image, imageLayout, indicator, linearLayout, main, permissionBtn,
                    policyText, screen1, screen2, squareLayout, tvStateLow);
        }
        // Only reached through a break; the resource name of id, of the form package:id/entry, is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
