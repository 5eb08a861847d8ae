/*
 * Binds the activity_version layout to a typed object holding its root LinearLayout and the
 * versionName TextView. inflate builds the view tree and forwards it to bind, which looks up
 * versionName and either returns a new binding or throws.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class ActivityVersionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView versionName;

    private ActivityVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView versionName) {
        this.rootView = rootView;
        this.versionName = versionName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the parent only supplies layout params,
        // and attaching happens in the branch below.
        View root = inflater.inflate(R.layout.activity_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVersionBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        missingId: {
            id = R.id.versionName;
            TextView versionName = ViewBindings.findChildViewById(rootView, id);
            if (versionName == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; otherwise the cast throws
            // ClassCastException.
            return new ActivityVersionBinding((LinearLayout) rootView, versionName);
        }
        // When versionName is absent, the exception message carries the resource name of the id,
        // not the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
