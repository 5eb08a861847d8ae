/*
 * Binds the layout_template tree, a ConstraintLayout root holding two TextView buttons, a
 * LinearLayout, a text view and two swipe views from the me.thanel.swipeactionview library.
 * inflate builds the tree detached and passes it to bind. bind resolves each child in order, and
 * either constructs the binding or throws a NullPointerException naming the first missing ID. The
 * root is reachable both through getRoot and through the public root field.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

import me.thanel.swipeactionview.MultiSwipeActionView;
import me.thanel.swipeactionview.SwipeActionView;

public final class LayoutTemplateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final TextView btnSend;

    @NonNull
    public final LinearLayout llUpper;

    @NonNull
    public final MultiSwipeActionView multiSwipeView;

    /**
     * Holds the same object as rootView. It is assigned in bind by casting, not by a lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SwipeActionView swipeView;

    @NonNull
    public final TextView tvTemplate;

    /**
     * Only bind calls this. rootView and root are always the same instance.
     */
    private LayoutTemplateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDelete,
                                  @NonNull TextView btnSend, @NonNull LinearLayout llUpper,
                                  @NonNull MultiSwipeActionView multiSwipeView, @NonNull ConstraintLayout root,
                                  @NonNull SwipeActionView swipeView, @NonNull TextView tvTemplate) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnSend = btnSend;
        this.llUpper = llUpper;
        this.multiSwipeView = multiSwipeView;
        this.root = root;
        this.swipeView = swipeView;
        this.tvTemplate = tvTemplate;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment, so the caller must add getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater gets false so that bind sees this layout's own root. attachToParent adds it
        // afterwards and then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTemplateBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // A break leaves id on the failing ID. For example, if btnDelete, btnSend and llUpper
        // resolve but multi_swipe_view does not, the message names multi_swipe_view.
        missingId: {
            id = R.id.btnDelete;
            TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnSend;
            TextView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.llUpper;
            LinearLayout llUpper = ViewBindings.findChildViewById(rootView, id);
            if (llUpper == null) {
                break missingId;
            }

            id = R.id.multi_swipe_view;
            // The local is typed MultiSwipeActionView, so a view of another class under
            // multi_swipe_view throws ClassCastException instead of breaking out.
            MultiSwipeActionView multiSwipeView = ViewBindings.findChildViewById(rootView, id);
            if (multiSwipeView == null) {
                break missingId;
            }

            // No lookup is made and id is left unchanged. A root that is not a ConstraintLayout
            // throws ClassCastException here, before swipe_view is even checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.swipe_view;
            SwipeActionView swipeView = ViewBindings.findChildViewById(rootView, id);
            if (swipeView == null) {
                break missingId;
            }

            id = R.id.tvTemplate;
            TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplate == null) {
                break missingId;
            }

            // The cast repeats the one taken for root, so both arguments refer to the same view.
            return new LayoutTemplateBinding((ConstraintLayout) rootView, btnDelete, btnSend, llUpper,
                    multiSwipeView, root, swipeView, tvTemplate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
