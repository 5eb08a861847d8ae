/*
 * Gives typed access to the activity_video_open layout, whose root is a RelativeLayout containing
 * an ExoPlayer PlayerView stored as videoPlayer. The inflate overloads inflate the layout and pass
 * the result to bind, the sole caller of the private constructor.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dravelor.videorecorder.capture.R;

public final class ActivityVideoOpenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up below the root by the video_player id; bind fails rather than storing null when it
     * is missing.
     */
    @NonNull
    public final PlayerView videoPlayer;

    private ActivityVideoOpenBinding(@NonNull RelativeLayout rootView,
            @NonNull PlayerView videoPlayer) {
        this.rootView = rootView;
        this.videoPlayer = videoPlayer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is returned detached, and the
        // caller must attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoOpenBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // If video_player is not found, control breaks out of this block to the code that builds
        // the error message from its resource name.
        missingId: {
            id = R.id.video_player;
            PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            return new ActivityVideoOpenBinding((RelativeLayout) rootView, videoPlayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
