// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a native ad's media, here without video or images.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
