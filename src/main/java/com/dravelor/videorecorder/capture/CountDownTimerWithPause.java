/*
 * Counts down by re-posting one Runnable on a main-looper Handler: create() fixes the end time and
 * posts the first tick, and each tick recomputes what is left, then either calls onTick and
 * re-posts or calls onFinish and stops.
 */
package com.dravelor.videorecorder.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper: onTick(millisUntilFinished) after each countDownInterval, then
 * onFinish once millisInFuture has passed. create() starts it when runAtStart is set.
 */
public abstract class CountDownTimerWithPause {
    private final long millisInFuture;
    private final long countDownInterval;
    private final boolean runAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval, boolean runAtStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.runAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final CountDownTimerWithPause create() {
        if (runAtStart) {
            // Measured on elapsedRealtime, so a change of the wall clock does not move the end.
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            handler.postDelayed(tick, Math.min(millisInFuture, countDownInterval));
        }
        return this;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits at most what is left: with 2500 ms and a 1000 ms interval, ticks see about
                // 1500 and 500, then the third run finishes.
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };
}
