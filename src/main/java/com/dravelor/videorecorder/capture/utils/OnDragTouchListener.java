/*
 * Moves the given view with the finger. On a down event it stores the offset between the view's
 * position and the raw screen touch point, and each move places the view at the touch point plus
 * that offset, clamped to the parent's bounds.
 */
package com.dravelor.videorecorder.capture.utils;

import android.view.MotionEvent;
import android.view.View;

/** Drags the view with the finger, kept inside its parent. */
public class OnDragTouchListener implements View.OnTouchListener {
    private final View view;
    private float dX, dY;

    public OnDragTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                float x = event.getRawX() + dX;
                float y = event.getRawY() + dY;
                if (parent != null) {
                    // E.g. parent 1080 wide, view 200: x stays within 0..880; a view wider than
                    // its parent gets a negative upper bound and is pinned at 0.
                    x = Math.max(0, Math.min(x, parent.getWidth() - view.getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - view.getHeight()));
                }
                view.setX(x);
                view.setY(y);
                return true;
            default:
                return false;
        }
    }
}
