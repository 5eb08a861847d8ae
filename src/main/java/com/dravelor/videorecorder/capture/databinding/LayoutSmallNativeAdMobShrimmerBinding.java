/*
 * Binds the layout_small_native_ad_mob_shrimmer tree. It has the same seven child IDs and view
 * types as LayoutSmallNativeAdMobBinding, but its root is a plain LinearLayout instead of a
 * NativeAdView. inflate creates the tree detached and forwards it to bind. bind looks up each
 * child in field order and either constructs the binding or throws a NullPointerException naming
 * the first ID it could not find. Code that moves between the two ad bindings can use the same
 * field names, but getRoot returns a different type.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.capture.R;

public final class LayoutSmallNativeAdMobShrimmerBinding implements ViewBinding {
    /**
     * The root type is LinearLayout here, which is the one structural difference from the
     * NativeAdView-rooted ad binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView adAdvertiser;

    @NonNull
    public final TextView adDescription;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final TextView adTitle;

    @NonNull
    public final AppCompatButton callToAction;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView textView3;

    /**
     * Only reachable through bind, which passes non-null views it has just resolved.
     */
    private LayoutSmallNativeAdMobShrimmerBinding(@NonNull LinearLayout rootView,
                                                  @NonNull TextView adAdvertiser, @NonNull TextView adDescription, @NonNull ImageView adIcon,
                                                  @NonNull TextView adTitle, @NonNull AppCompatButton callToAction,
                                                  @NonNull LinearLayout linearLayout3, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adDescription = adDescription;
        this.adIcon = adIcon;
        this.adTitle = adTitle;
        this.callToAction = callToAction;
        this.linearLayout3 = linearLayout3;
        this.textView3 = textView3;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSmallNativeAdMobShrimmerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the returned root has no parent-derived layout params until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSmallNativeAdMobShrimmerBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps bind working on the layout root
        // itself. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_small_native_ad_mob_shrimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSmallNativeAdMobShrimmerBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Each break leaves id holding the ID that failed. For example, if every view through
        // callToAction resolves but linearLayout3 does not, the thrown message names
        // linearLayout3.
        missingId: {
            id = R.id.adAdvertiser;
            TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
            if (adAdvertiser == null) {
                break missingId;
            }

            id = R.id.adDescription;
            TextView adDescription = ViewBindings.findChildViewById(rootView, id);
            if (adDescription == null) {
                break missingId;
            }

            id = R.id.adIcon;
            ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.adTitle;
            TextView adTitle = ViewBindings.findChildViewById(rootView, id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.callToAction;
            // A view under callToAction that is not an AppCompatButton fails with
            // ClassCastException here, not with the missing-view message.
            AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, id);
            if (callToAction == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // The cast requires this layout's root to be a LinearLayout; a NativeAdView root from
            // the sibling layout would fail here.
            return new LayoutSmallNativeAdMobShrimmerBinding((LinearLayout) rootView, adAdvertiser, adDescription,
                    adIcon, adTitle, callToAction, linearLayout3, textView3);
        }
        // Only reached after a break. The int ID is converted to its full resource name so the
        // message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
