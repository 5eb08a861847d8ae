// Stand-in for SwipeActionView (me.thanel.swipeactionview), which the registry doesn't serve: the
// variant that layout_template shows beside the row; it swipes as SwipeActionView does.
package me.thanel.swipeactionview;

import android.content.Context;
import android.util.AttributeSet;

public class MultiSwipeActionView extends SwipeActionView {
    public MultiSwipeActionView(Context context) {
        super(context);
    }

    public MultiSwipeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
