// Stands in for the AndroidSwipeLayout library (com.daimajia.swipe), which the registry does not
// serve. Written from the app's callers only.
package com.daimajia.swipe;

/**
 * A {@link SwipeLayout.SwipeListener} whose methods do nothing, so a caller overrides only the
 * events it wants.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }
}
