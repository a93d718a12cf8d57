// Stands in for the AndroidSwipeLayout library (com.daimajia.swipe), which the registry does not
// serve. Written from the app's callers only: it keeps their members and behaviour, not the
// library's code.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides sideways to uncover its first child (the bottom
 * view). The bottom view's layout_gravity names the edge it sits at: left/start, otherwise right.
 * A bottom view at the right edge is uncovered by swiping left, one at the left by swiping right.
 * While the row is closed the bottom view is INVISIBLE, so it gets no taps through the surface.
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown: the bottom view stays put under the surface. PullOut: it slides in with it. */
    public enum ShowMode { LayDown, PullOut }

    public enum Status { Open, Close, Middle }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** leftOffset is the surface's current left edge, topOffset its top. */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final int SETTLE_MILLIS = 200;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private VelocityTracker velocityTracker;
    private ValueAnimator settle;
    private float downX, downY, downOffset;
    private boolean dragging;
    // The surface's translationX: 0 closed, +/- the bottom view's width open.
    private float offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        place(offset);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** false stops every drag; an open row stays open until close() is called. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Allows or stops the drag that uncovers a bottom view sitting at the right edge. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        // In this stub only the first child can be the bottom view, and only sideways swipes are
        // handled. The library keeps one bottom view per drag edge, including top and bottom, and
        // returns the one for the current edge.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        if (offset == 0) return Status.Close;
        return offset == openOffset() ? Status.Open : Status.Middle;
    }

    public void open() {
        if (getCurrentBottomView() == null || openOffset() == 0 || offset == openOffset()) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        settleTo(openOffset());
    }

    public void close() {
        if (offset == 0 && settle == null) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        settleTo(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes here once, whichever of intercept/onTouchEvent handles it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.clear();
        }
        if (velocityTracker != null) velocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) touchDown(ev);
        if (action == MotionEvent.ACTION_MOVE && !dragging) startDrag(ev);
        if (!dragging) {
            // Taps keep this view's own click handling; the DOWN is taken so a drag can follow.
            return super.onTouchEvent(ev) || action == MotionEvent.ACTION_DOWN && canSwipe();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            place(clamp(downOffset + ev.getX() - downX));
            notifyUpdate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            release();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A row laid out again (or given a new bottom width) stays closed or open; a row being
        // dragged or settling keeps its place.
        if (dragging || settle != null) place(clamp(offset));
        else place(offset == 0 ? 0 : openOffset());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settle != null) settle.cancel();
        super.onDetachedFromWindow();
    }

    private boolean canSwipe() {
        if (!swipeEnabled || getCurrentBottomView() == null) return false;
        return edgeDirection() > 0 || rightSwipeEnabled;
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    /** Starts a drag once the finger has moved sideways past the slop toward something to show. */
    private void startDrag(MotionEvent ev) {
        if (!canSwipe()) return;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return;
        // From closed, only the move that uncovers the bottom view counts.
        if (offset == 0 && Math.signum(dx) != edgeDirection()) return;
        dragging = true;
        if (settle != null) settle.cancel();
        downX = ev.getX();
        downOffset = offset;
        getParent().requestDisallowInterceptTouchEvent(true);
        // This view's own press/click handling, if it had the DOWN, ends here.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (offset == 0) l.onStartOpen(this);
            else l.onStartClose(this);
        }
    }

    private void release() {
        float xvel = 0, yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
        }
        for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xvel, yvel);
        int dir = edgeDirection();
        boolean open;
        if (Math.abs(xvel) > minFlingVelocity) {
            open = Math.signum(xvel) == dir;
        } else {
            open = Math.abs(offset) > Math.abs(openOffset()) / 2f;
        }
        settleTo(open ? openOffset() : 0);
    }

    private void settleTo(final float target) {
        if (settle != null) settle.cancel();
        if (offset == target) {
            finished(target);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SETTLE_MILLIS);
        animator.addUpdateListener(a -> {
            place((Float) a.getAnimatedValue());
            notifyUpdate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (settle == animator) settle = null;
                if (!cancelled) finished(target);
            }
        });
        settle = animator;
        animator.start();
    }

    private void finished(float target) {
        place(target);
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (target == 0) l.onClose(this);
            else l.onOpen(this);
        }
    }

    /** Moves the surface (and, for PullOut, the bottom view) to the given offset. */
    private void place(float newOffset) {
        offset = newOffset;
        View surface = getSurfaceView();
        View bottom = getCurrentBottomView();
        if (surface != null) surface.setTranslationX(offset);
        if (bottom != null) {
            bottom.setTranslationX(showMode == ShowMode.PullOut ? offset - edgeDirection() * bottom.getWidth() : 0);
            bottom.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    private void notifyUpdate() {
        View surface = getSurfaceView();
        if (surface == null) return;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onUpdate(this, surface.getLeft() + (int) offset, surface.getTop());
        }
    }

    private float clamp(float value) {
        float open = openOffset();
        return Math.max(Math.min(value, Math.max(open, 0)), Math.min(open, 0));
    }

    /** The surface's offset when fully open: the bottom view's width, signed by its edge. */
    private float openOffset() {
        View bottom = getCurrentBottomView();
        return bottom == null ? 0 : edgeDirection() * bottom.getWidth();
    }

    /** +1 when the bottom view sits at the left edge (surface moves right), -1 at the right. */
    private int edgeDirection() {
        View bottom = getCurrentBottomView();
        if (bottom == null) return -1;
        int gravity = ((LayoutParams) bottom.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 1; // FrameLayout puts it at the left
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.RIGHT ? -1 : 1;
    }
}
