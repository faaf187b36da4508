/*
 * Wraps exactly one child and adds an elastic overscroll. Once a horizontal drag pushes past the
 * edge the child can scroll to, the layout takes over the gesture and shifts its own content by
 * 40% of the finger's travel. On release it animates back with a Scroller. downX is recorded in
 * onInterceptTouchEvent and reused in onTouchEvent. The listener is called on reaching the edge
 * and on release, so it must be set before any drag.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class HorizontalReboundRelativeLayout extends RelativeLayout {

    /**
     * X of the last down seen while intercepting; the drag offset is measured from it.
     */
    public float downX;
    public float lastScrollX;
    /**
     * scrollX at the last down this view received; the rebound returns to it.
     */
    public float scrollStartX;

    public View child;

    public Scroller scroller;

    public OnReboundListener reboundListener;

    public HorizontalReboundRelativeLayout(Context context) {
        super(context);
        initScroller();
    }

    public HorizontalReboundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public final int computeDuration(int distance) {
        // 0.25 ms per pixel, so a 200px offset rebounds in 50 ms.
        return (int) (0.25f * Math.abs(distance));
    }

    public final void initScroller() {
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the scroller's next x and posts another redraw until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        String message = "computeScroll: " + scroller.computeScrollOffset();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Throws during inflation unless exactly one child is declared.
        if (getChildCount() != 1) {
            throw new IllegalArgumentException("child count must be 1");
        }
        child = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a rebound is animating, the child keeps the events.
        if (!scroller.isFinished()) {
            return false;
        }
        float nowX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = nowX;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left drags toward the right end. If the child cannot scroll
                // further right, this layout takes the gesture.
                if (downX - nowX > 0) {
                    if (!child.canScrollHorizontally(1)) {
                        reboundListener.onEdgeReached();
                        return true;
                    }
                } else if (downX - nowX < 0) {
                    // A finger moving right: this layout takes the gesture when the child cannot
                    // scroll further left.
                    if (!child.canScrollHorizontally(-1)) {
                        reboundListener.onEdgeReached();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float nowX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollStartX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute offset from downX, scaled by 0.4. Dragging 100px left gives scrollX 40.
                scrollTo((int) ((downX - nowX) * 0.4f), 0);
                break;
            case MotionEvent.ACTION_UP:
                lastScrollX = getScrollX();
                // Rebounds from the current offset back by its distance from scrollStartX. For
                // example, scrollX 40 from a start of 0 gives dx 40 and a 10 ms scroll back to 0.
                int dx = (int) (lastScrollX - scrollStartX);
                scroller.startScroll((int) lastScrollX, 0, -dx, 0, computeDuration(dx));
                reboundListener.onReleased(dx);
                break;
            default:
        }
        postInvalidate();
        // Consumes every event it receives.
        return true;
    }

    public void setOnReboundListener(OnReboundListener listener) {
        reboundListener = listener;
    }

    public interface OnReboundListener {
        void onEdgeReached();
        void onReleased(int distance);
    }
}
