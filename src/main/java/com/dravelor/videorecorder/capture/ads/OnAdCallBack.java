package com.dravelor.videorecorder.capture.ads;

import com.google.android.gms.ads.LoadAdError;

/** What AdManager reports to the screen that asked for an ad. */
public interface OnAdCallBack {
    void onAdLoaded();

    void onAdLoadingProcess();

    void onAdRandomFalse();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent();

    void onAdFailedToLoad(LoadAdError loadAdError);

    void onAdTimerStart();
}
