package com.dravelor.videorecorder.capture.utils;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    // The time in which the second tap should be done in order to qualify as
    // a double click
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    long lastClickTime = 0;

    public abstract void onSingleClick(View v);
    public abstract void onDoubleClick(View v);

    /**
     * Each tap calls exactly one callback, and a double tap first fires onSingleClick. Taps at 0,
     * 200 and 400 ms give single, double, double.
     */
    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        lastClickTime = clickTime;
    }
}
