// Stand-in for SwipeActionView (me.thanel.swipeactionview), which the registry doesn't serve: told of
// a completed swipe; returning true sends the row back to its place.
package me.thanel.swipeactionview;

public interface SwipeGestureListener {
    boolean onSwipedLeft(SwipeActionView swipeActionView);

    boolean onSwipedRight(SwipeActionView swipeActionView);
}
