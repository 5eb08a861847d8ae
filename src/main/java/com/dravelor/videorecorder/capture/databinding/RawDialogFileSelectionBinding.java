/*
 * Binds the raw_dialog_file_selection tree, a LinearLayout root with eight required children:
 * three ImageViews, two LinearLayouts, a RelativeLayout and two TextViews. inflate creates the
 * tree detached and hands it to bind. bind resolves each child by ID in field order, and on the
 * first absent one throws a NullPointerException naming that resource. Otherwise the private
 * constructor stores all eight references, which stay fixed for the life of the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class RawDialogFileSelectionBinding implements ViewBinding {
    /**
     * The private root is reached through getRoot; it is the view a caller attaches when showing
     * this row.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgForward;

    @NonNull
    public final ImageView imgMultiCheck;

    @NonNull
    public final ImageView imgThumbnail;

    @NonNull
    public final LinearLayout loutFileInfo;

    @NonNull
    public final LinearLayout loutMain;

    @NonNull
    public final RelativeLayout rlMultiSelectCheck;

    @NonNull
    public final TextView txtFileDuration;

    @NonNull
    public final TextView txtFileName;

    /**
     * Reached only from bind, after every lookup has returned a non-null view.
     */
    private RawDialogFileSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgForward,
                                          @NonNull ImageView imgMultiCheck, @NonNull ImageView imgThumbnail,
                                          @NonNull LinearLayout loutFileInfo, @NonNull LinearLayout loutMain,
                                          @NonNull RelativeLayout rlMultiSelectCheck, @NonNull TextView txtFileDuration,
                                          @NonNull TextView txtFileName) {
        this.rootView = rootView;
        this.imgForward = imgForward;
        this.imgMultiCheck = imgMultiCheck;
        this.imgThumbnail = imgThumbnail;
        this.loutFileInfo = loutFileInfo;
        this.loutMain = loutMain;
        this.rlMultiSelectCheck = rlMultiSelectCheck;
        this.txtFileDuration = txtFileDuration;
        this.txtFileName = txtFileName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RawDialogFileSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RawDialogFileSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The tree is inflated detached so that bind always works on the layout root. addView
        // attaches it only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.raw_dialog_file_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RawDialogFileSelectionBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Each break carries the failing ID out of the block. For example, if imgForward and
        // imgMultiCheck resolve but imgThumbnail does not, id is R.id.imgThumbnail when the throw
        // runs.
        missingId: {
            id = R.id.imgForward;
            ImageView imgForward = ViewBindings.findChildViewById(rootView, id);
            if (imgForward == null) {
                break missingId;
            }

            id = R.id.imgMultiCheck;
            ImageView imgMultiCheck = ViewBindings.findChildViewById(rootView, id);
            if (imgMultiCheck == null) {
                break missingId;
            }

            id = R.id.imgThumbnail;
            ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imgThumbnail == null) {
                break missingId;
            }

            id = R.id.loutFileInfo;
            // loutFileInfo and loutMain are both LinearLayouts, so a mix-up between their IDs in
            // the layout would still bind without error.
            LinearLayout loutFileInfo = ViewBindings.findChildViewById(rootView, id);
            if (loutFileInfo == null) {
                break missingId;
            }

            id = R.id.loutMain;
            LinearLayout loutMain = ViewBindings.findChildViewById(rootView, id);
            if (loutMain == null) {
                break missingId;
            }

            id = R.id.rlMultiSelectCheck;
            // rlMultiSelectCheck must be a RelativeLayout. A view of another class under this ID
            // throws ClassCastException on assignment rather than being reported as missing.
            RelativeLayout rlMultiSelectCheck = ViewBindings.findChildViewById(rootView, id);
            if (rlMultiSelectCheck == null) {
                break missingId;
            }

            id = R.id.txtFileDuration;
            TextView txtFileDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtFileDuration == null) {
                break missingId;
            }

            id = R.id.txtFileName;
            TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
            if (txtFileName == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout, even when all eight
            // children were found.
            return new RawDialogFileSelectionBinding((LinearLayout) rootView, imgForward, imgMultiCheck,
                    imgThumbnail, loutFileInfo, loutMain, rlMultiSelectCheck, txtFileDuration, txtFileName);
        }
        // Runs only after a break and converts the int ID into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child surfaces as NullPointerException, so callers wanting to recover must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
