/*
 * Measures recording time as wall-clock time since start() minus time spent paused; pause() and
 * resume() mark the paused spans and stop() freezes the value. The code expects the order start,
 * then any pause and resume pairs, then stop.
 */
package com.dravelor.videorecorder.capture.utils;

public class IncrementTimerCounter {
    private long startTime;
    private long pauseTime;
    private long totalPausedTime = 0;
    private boolean running;
    boolean isSave=false;

    public IncrementTimerCounter() {
        startTime = 0;
        pauseTime = 0;
        running = false;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        totalPausedTime = 0;
        running = true;
    }

    public boolean isRunning(){
        return  running;
    }

    public void stop() {
        if (running) {
            pauseTime = System.currentTimeMillis();
        }
        running = false;
    }

    public void pause() {
        if (running) {
            pauseTime = System.currentTimeMillis();
            running = false;
        }
    }

    public void resume() {
        if (!running && pauseTime != 0) {
            // Each resume adds one paused span; for example start at 0, pause at 5000 and resume
            // at 8000 give totalPausedTime 3000, so at 10000 getElapsedTime returns 7000.
            totalPausedTime += System.currentTimeMillis() - pauseTime;
            running = true;
        }
    }

    public long getElapsedTime() {
        if (running) {
            return (System.currentTimeMillis() - startTime) - totalPausedTime;
        } else {
            // When paused or stopped the value freezes at pauseTime; before any start all three
            // fields are 0, giving 0.
            return (pauseTime - startTime) - totalPausedTime;
        }
    }

    public String getFormattedElapsedTime() {
        long elapsedTime = getElapsedTime();
        // 7000 ms formats as 00:07; the hours field appears only from 3600000 ms onward and wraps
        // after 24.
        long hours = (elapsedTime / (1000 * 60 * 60)) % 24;
        long minutes = (elapsedTime / (1000 * 60)) % 60;
        long seconds = (elapsedTime / 1000) % 60;

        return hours > 0 ?
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    public boolean isValidForVideoSaved() {
        return getElapsedTime() > 1000;
    }
}
