// Stand-in for SwipeActionView (me.thanel.swipeactionview), which the registry doesn't serve: a
// container whose last child (the row's content) follows a horizontal drag over the views behind it.
// A drag past a quarter of the width is a swipe: the content stays open by a third of the width and the
// listener is told; a listener that returns true sends it back.
package me.thanel.swipeactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeActionView extends FrameLayout {
    private SwipeGestureListener swipeGestureListener;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeActionView(Context context) {
        super(context);
    }

    public SwipeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeGestureListener(SwipeGestureListener listener) {
        swipeGestureListener = listener;
    }

    public void animateToOriginalPosition(long startDelay) {
        View content = content();
        if (content != null) content.animate().translationX(0).setStartDelay(startDelay).start();
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            View content = content();
            startTranslation = content == null ? 0 : content.getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = content.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(startTranslation + dx);
                return true;
            case MotionEvent.ACTION_UP:
                settle(content, startTranslation + dx);
                return true;
            case MotionEvent.ACTION_CANCEL:
                animateToOriginalPosition(0);
                return true;
            default:
                return false;
        }
    }

    private void settle(View content, float translation) {
        int width = getWidth();
        if (Math.abs(translation) < width / 4f || swipeGestureListener == null) {
            animateToOriginalPosition(0);
            return;
        }
        boolean left = translation < 0;
        content.animate().translationX(left ? -width / 3f : width / 3f).setStartDelay(0).start();
        boolean back = left ? swipeGestureListener.onSwipedLeft(this) : swipeGestureListener.onSwipedRight(this);
        if (back) animateToOriginalPosition(0);
    }
}
