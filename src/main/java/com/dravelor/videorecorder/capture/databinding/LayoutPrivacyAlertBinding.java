/*
 * Binds the layout_privacy_alert tree, a LinearLayout root with three required children, to fixed
 * typed references. inflate builds the tree detached and hands it to bind. bind checks actionOk,
 * imoji_5 and title_text in that order and throws on the first absent one; otherwise the private
 * constructor stores all three.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class LayoutPrivacyAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionOk;

    @NonNull
    public final ImageView imoji5;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private LayoutPrivacyAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView actionOk,
                                      @NonNull ImageView imoji5, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.actionOk = actionOk;
        this.imoji5 = imoji5;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The tree is always inflated detached so that bind receives the layout's own root.
        // addView then attaches it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_privacy_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyAlertBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.actionOk;
            TextView actionOk = ViewBindings.findChildViewById(rootView, id);
            if (actionOk == null) {
                break missingId;
            }

            id = R.id.imoji_5;
            ImageView imoji5 = ViewBindings.findChildViewById(rootView, id);
            if (imoji5 == null) {
                break missingId;
            }

            id = R.id.title_text;
            // titleText is typed AppCompatTextView. A view of another class under title_text
            // therefore fails with ClassCastException here instead of being reported as missing.
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new LayoutPrivacyAlertBinding((LinearLayout) rootView, actionOk, imoji5, titleText);
        }
        // id still holds whichever of the three IDs failed, so the message names exactly that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
