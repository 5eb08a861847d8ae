/*
 * Binds the activity_video_trimming layout to a typed object holding its root LinearLayout and two
 * ImageViews, btnBack and btnSaveVideo. inflate produces the view tree and hands it to bind, which
 * finds both views and then either builds the object or throws, naming the first absent id.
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

import com.dravelor.videorecorder.capture.R;

public final class ActivityVideoTrimmingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnSaveVideo;

    private ActivityVideoTrimmingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnBack, @NonNull ImageView btnSaveVideo) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSaveVideo = btnSaveVideo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoTrimmingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoTrimmingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller asked to attach, then attaches
        // by hand; a true flag with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_video_trimming, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoTrimmingBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // btnBack is checked before btnSaveVideo, so if both are absent the error names btnBack
        // and the second lookup never runs.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSaveVideo;
            ImageView btnSaveVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveVideo == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ActivityVideoTrimmingBinding((LinearLayout) rootView, btnBack,
                    btnSaveVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
