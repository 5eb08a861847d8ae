/*
 * Wraps the view tree inflated from the activity_splash_scren layout and exposes its root
 * RelativeLayout and its splashicon ImageView as typed fields. Callers either inflate the layout
 * through an inflate overload or pass an already inflated root to bind, and both routes end in
 * bind, the only place an instance is built.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivitySplashScrenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView splashicon;

    private ActivitySplashScrenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView splashicon) {
        this.rootView = rootView;
        this.splashicon = splashicon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashScrenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashScrenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for it, and attaching
        // is done by hand below. A null parent is therefore fine unless attachToParent is true, in
        // which case addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_splash_scren, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashScrenBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        missingId: {
            id = R.id.splashicon;
            ImageView splashicon = ViewBindings.findChildViewById(rootView, id);
            if (splashicon == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root handed to bind is not a
            // RelativeLayout.
            return new ActivitySplashScrenBinding((RelativeLayout) rootView, splashicon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
