/*
 * Wraps an inflated layout_floating_window view tree in an object whose final fields point at its
 * required child views, so callers reach them without repeated lookups. Both inflate overloads
 * lead into bind, which resolves every child by resource ID and then either builds the instance
 * through the private constructor or throws. As a result, no instance ever exists with a null
 * field. All state is fixed at construction: the object holds references only and never changes
 * the views it points to. The private constructor means callers must go through inflate or bind.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class LayoutFloatingWindowBinding implements ViewBinding {
    /**
     * The tree's top FrameLayout stays private and is reached only through getRoot, which is what
     * a caller adds to a container or window.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView captureimage;

    @NonNull
    public final RelativeLayout cardRec;

    @NonNull
    public final ImageView homeactivity;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgCloseBg;

    @NonNull
    public final ImageView pauseRecording;

    @NonNull
    public final FrameLayout playPauseLayout;

    @NonNull
    public final ImageView recording;

    @NonNull
    public final ImageView recordingTime;

    @NonNull
    public final RelativeLayout relCloseFloatingLayout;

    @NonNull
    public final RelativeLayout relFloatingButton;

    @NonNull
    public final RelativeLayout relRecordingStartLayout;

    @NonNull
    public final ImageView resumeRecording;

    @NonNull
    public final ImageView startRecording;

    @NonNull
    public final ImageView stopRecording;

    @NonNull
    public final RelativeLayout toggleView;

    @NonNull
    public final TextView txtRecordTime;

    /**
     * The constructor only stores references. Its single caller is bind, which has already checked
     * that every argument is non-null and was found under rootView.
     */
    private LayoutFloatingWindowBinding(@NonNull FrameLayout rootView, @NonNull ImageView captureimage,
                                        @NonNull RelativeLayout cardRec, @NonNull ImageView homeactivity, @NonNull ImageView imgClose,
                                        @NonNull ImageView imgCloseBg, @NonNull ImageView pauseRecording,
                                        @NonNull FrameLayout playPauseLayout, @NonNull ImageView recording, @NonNull ImageView recordingTime,
                                        @NonNull RelativeLayout relCloseFloatingLayout, @NonNull RelativeLayout relFloatingButton,
                                        @NonNull RelativeLayout relRecordingStartLayout, @NonNull ImageView resumeRecording,
                                        @NonNull ImageView startRecording, @NonNull ImageView stopRecording, @NonNull RelativeLayout toggleView,
                                        @NonNull TextView txtRecordTime) {
        this.rootView = rootView;
        this.captureimage = captureimage;
        this.cardRec = cardRec;
        this.homeactivity = homeactivity;
        this.imgClose = imgClose;
        this.imgCloseBg = imgCloseBg;
        this.pauseRecording = pauseRecording;
        this.playPauseLayout = playPauseLayout;
        this.recording = recording;
        this.recordingTime = recordingTime;
        this.relCloseFloatingLayout = relCloseFloatingLayout;
        this.relFloatingButton = relFloatingButton;
        this.relRecordingStartLayout = relRecordingStartLayout;
        this.resumeRecording = resumeRecording;
        this.startRecording = startRecording;
        this.stopRecording = stopRecording;
        this.toggleView = toggleView;
        this.txtRecordTime = txtRecordTime;
    }

    /**
     * The return type is narrowed to FrameLayout. This still meets the ViewBinding contract, which
     * asks only for a View, through a covariant return.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root gets no parent-derived layout params and is not attached,
     * so the caller must place getRoot() somewhere itself.
     */
    @NonNull
    public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is never handed to the inflater. The root is added by hand afterwards, so
     * bind always receives the layout's own root and never the parent. When attachToParent is
     * true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent's type
        // while leaving the view detached.
        View root = inflater.inflate(R.layout.layout_floating_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the children in field order and stops at the first one that is absent. Lookups
     * after that point never run, so only one missing view is reported per call.
     */
    @NonNull
    public static LayoutFloatingWindowBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Any break skips the constructor and lands at the throw with id still holding the ID that
        // failed. For example, if captureimage resolves but card_rec does not, id is R.id.card_rec
        // and the message names that resource.
        missingId: {
            id = R.id.captureimage;
            // findChildViewById is generic, so assigning its result to the declared type is a
            // cast. A view of another class under this ID throws ClassCastException here rather
            // than breaking out as missing.
            ImageView captureimage = ViewBindings.findChildViewById(rootView, id);
            if (captureimage == null) {
                break missingId;
            }

            id = R.id.card_rec;
            RelativeLayout cardRec = ViewBindings.findChildViewById(rootView, id);
            if (cardRec == null) {
                break missingId;
            }

            id = R.id.homeactivity;
            ImageView homeactivity = ViewBindings.findChildViewById(rootView, id);
            if (homeactivity == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_close_bg;
            ImageView imgCloseBg = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseBg == null) {
                break missingId;
            }

            id = R.id.pause_recording;
            ImageView pauseRecording = ViewBindings.findChildViewById(rootView, id);
            if (pauseRecording == null) {
                break missingId;
            }

            id = R.id.play_pause_layout;
            FrameLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
            if (playPauseLayout == null) {
                break missingId;
            }

            id = R.id.recording;
            ImageView recording = ViewBindings.findChildViewById(rootView, id);
            if (recording == null) {
                break missingId;
            }

            id = R.id.recording_time;
            // recording_time is bound as an ImageView, while the elapsed-time text is read through
            // txtRecordTime below, so the two IDs must not be swapped in the layout.
            ImageView recordingTime = ViewBindings.findChildViewById(rootView, id);
            if (recordingTime == null) {
                break missingId;
            }

            id = R.id.relCloseFloatingLayout;
            RelativeLayout relCloseFloatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (relCloseFloatingLayout == null) {
                break missingId;
            }

            id = R.id.relFloatingButton;
            RelativeLayout relFloatingButton = ViewBindings.findChildViewById(rootView, id);
            if (relFloatingButton == null) {
                break missingId;
            }

            id = R.id.relRecordingStartLayout;
            RelativeLayout relRecordingStartLayout = ViewBindings.findChildViewById(rootView, id);
            if (relRecordingStartLayout == null) {
                break missingId;
            }

            id = R.id.resume_recording;
            ImageView resumeRecording = ViewBindings.findChildViewById(rootView, id);
            if (resumeRecording == null) {
                break missingId;
            }

            id = R.id.start_recording;
            ImageView startRecording = ViewBindings.findChildViewById(rootView, id);
            if (startRecording == null) {
                break missingId;
            }

            id = R.id.stop_recording;
            ImageView stopRecording = ViewBindings.findChildViewById(rootView, id);
            if (stopRecording == null) {
                break missingId;
            }

            id = R.id.toggle_view;
            RelativeLayout toggleView = ViewBindings.findChildViewById(rootView, id);
            if (toggleView == null) {
                break missingId;
            }

            id = R.id.txtRecordTime;
            TextView txtRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (txtRecordTime == null) {
                break missingId;
            }

            // This cast requires the layout's top element to be a FrameLayout. Another root type
            // fails with ClassCastException even when every child was found.
            return new LayoutFloatingWindowBinding((FrameLayout) rootView, captureimage, cardRec, homeactivity,
                    imgClose, imgCloseBg, pauseRecording, playPauseLayout, recording, recordingTime,
                    relCloseFloatingLayout, relFloatingButton, relRecordingStartLayout, resumeRecording,
                    startRecording, stopRecording, toggleView, txtRecordTime);
        }
        // Reached only through a break. getResourceName turns the int ID into its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so any caller that wants to handle that
        // case must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
