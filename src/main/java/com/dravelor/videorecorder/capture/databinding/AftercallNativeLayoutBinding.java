/*
 * Binds the aftercall_native_layout layout to a typed object holding its root LinearLayout, two
 * CardViews and two ImageViews. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the four ids in order and either builds the object through the private
 * constructor or throws, naming the first absent id.
 */
package com.dravelor.videorecorder.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class AftercallNativeLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardRecordBtn;

    @NonNull
    public final CardView cardViewBtn;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    /**
     * Private, so every instance comes from bind with all four views already checked against null.
     */
    private AftercallNativeLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull CardView cardRecordBtn, @NonNull CardView cardViewBtn,
            @NonNull ImageView imageView3, @NonNull ImageView imageView4) {
        this.rootView = rootView;
        this.cardRecordBtn = cardRecordBtn;
        this.cardViewBtn = cardViewBtn;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded; the parent only lets the inflater build layout params,
        // and attaching is done below, where a null parent with a true flag makes addView throw.
        View root = inflater.inflate(R.layout.aftercall_native_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AftercallNativeLayoutBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by id.

        int id;
        // Lookup order is cardRecordBtn, cardViewBtn, imageView3, imageView4. Example: with
        // cardViewBtn and imageView4 both absent, the cardViewBtn check breaks first, so
        // imageView3 and imageView4 are never searched for.
        missingId: {
            id = R.id.cardRecordBtn;
            CardView cardRecordBtn = ViewBindings.findChildViewById(rootView, id);
            if (cardRecordBtn == null) {
                break missingId;
            }

            id = R.id.cardViewBtn;
            CardView cardViewBtn = ViewBindings.findChildViewById(rootView, id);
            if (cardViewBtn == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; otherwise ClassCastException is
            // thrown instead of the missing-view error.
            return new AftercallNativeLayoutBinding((LinearLayout) rootView, cardRecordBtn,
                    cardViewBtn, imageView3, imageView4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
