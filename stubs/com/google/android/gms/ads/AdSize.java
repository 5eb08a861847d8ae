// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner size in dp. Adaptive sizes take
// the given width and a height of about a sixth of it, between 50 dp and the given maximum (90 dp for
// anchored banners).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    private static AdSize adaptive(Context context, int width, int maxHeight) {
        if (width == FULL_WIDTH && context != null) {
            width = Math.round(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
        }
        return new AdSize(width, Math.max(50, Math.min(maxHeight, width / 6)));
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return adaptive(context, width, 90);
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return adaptive(context, width, Integer.MAX_VALUE);
    }

    public static AdSize getPortraitInlineAdaptiveBannerAdSize(Context context, int width) {
        return adaptive(context, width, Integer.MAX_VALUE);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return adaptive(null, width, maxHeight);
    }
}
