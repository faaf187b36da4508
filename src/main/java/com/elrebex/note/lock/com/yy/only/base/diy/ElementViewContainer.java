/*
 * Hosts ElementView children and places each one by lining up its pivot with the container's
 * centre plus its offsets. A child with FrameLayout params is placed by its vertical gravity
 * instead. On ACTION_DOWN a global TouchEventHandler is asked first, then each element's container
 * callback from the topmost child down. The first to claim the touch receives the rest of the
 * gesture through onTouchEvent. A lazily created Scroller scrolls the content vertically so a
 * chosen element fits above a given height, and computeScroll applies its position.
 */
package com.elrebex.note.lock.com.yy.only.base.diy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import app.bitmap.cache.DebugLog;
import app.diy.element.BaseElementView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ElementViewContainer extends ViewGroup {
    /**
     * shouldIntercept is asked only on ACTION_DOWN; returning true makes that handler active for
     * the rest of the gesture.
     */
    public interface TouchEventHandler {
        public boolean shouldIntercept(MotionEvent ev);

        public boolean onTouchEvent(MotionEvent ev);
    }

    public Scroller scroller;

    public TouchEventHandler touchEventHandler;

    public TouchEventHandler activeTouchHandler;

    /**
     * layoutChild's switch treats every value like 0.
     */
    public int mode = 0;

    public ElementViewContainer(Context context) {
        super(context);
    }

    /**
     * Non-negative sizes are exact, MATCH_PARENT takes the container size, and any other value
     * such as WRAP_CONTENT is unbounded.
     */
    public final int getChildMeasureSpec(int size, int layoutSize) {
        if (layoutSize >= 0)
            return MeasureSpec.makeMeasureSpec(layoutSize, MeasureSpec.EXACTLY);
        else
            return layoutSize == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * The cast requires every child to be an ElementView; onMeasure, onLayout and touch routing
     * all go through it.
     */
    public ElementView getElementView(int index) {
        return (ElementView) getChildAt(index);
    }

    /**
     * Maps the child's full bounds through its transform (rotation, scale, translation about its
     * pivot), shifts them into container coordinates and rounds outward. Example: a 100x100 child
     * at (50,50), rotated 45 degrees about its centre, spans about 141 pixels, giving
     * (29,29,171,171). Scroll is not applied.
     */
    public Rect getViewRect(ElementView v) {
        RectF r = new RectF();
        r.left = 0.0f;
        r.right = v.getWidth() + r.left;
        r.top = 0.0f;
        r.bottom = r.top + v.getHeight();

        Matrix m = v.getMatrix();
        m.mapRect(r);
        r.offset(v.getLeft(), v.getTop());

        Rect result = new Rect();
        r.roundOut(result);
        return result;
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            // While the scroller is still moving, another frame is requested; the current position
            // is applied every time, including the final one.
            if (scroller.computeScrollOffset()) {
                invalidate();
            }

            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    public void layoutChild(ElementView v) {
        if (v == null) {
            DebugLog.logWarning("ElementView Is Null In Function LayoutChild() :  " + getClass());
            return;
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();
        int width = getWidth();
        int height = getHeight();
        int childWidth = v.getMeasuredWidth();
        int childHeight = v.getMeasuredHeight();

        int l = 0;
        int t = 0;
        int r = 0;
        int b = 0;

        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) params;

            int gravity = lParams.gravity;
            // Horizontal gravity is ignored; the child is always centred horizontally, and only
            // TOP or BOTTOM with its margin moves it vertically.
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                l = width / 2 - childWidth / 2;
                t = lParams.topMargin;
                r = width / 2 + childWidth / 2;
                b = t + childHeight;
            } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                l = width / 2 - childWidth / 2;
                b = height - lParams.bottomMargin;
                t = b - childHeight;
                r = width / 2 + childWidth / 2;
            } else {
                l = width / 2 - childWidth / 2;
                t = height / 2 - childHeight / 2;
                r = width / 2 + childWidth / 2;
                b = t + childHeight;
            }

            v.layout(l, t, r, b);
            return;
        }

        // 居中
        int cx = width / 2;
        int cy = height / 2;

        // The pivot recorded by the ElementView lands on the container centre, moved by the
        // offsets. Example: a 1080x1920 container and a 240x140 child with centre (120,70) and
        // offsets (0,-100) give (420,790,660,930). GONE children are not laid out.
        switch (mode) {
            case 0:
            default:
                if (v.getVisibility() != GONE) {
                    int offsetH = v.getOffsetH();
                    int offsetV = v.getOffsetV();
                    l = cx - v.getCenterX() + offsetH;
                    t = cy - v.getCenterY() + offsetV;
                    r = cx + childWidth - v.getCenterX() + offsetH;
                    b = cy + childHeight - v.getCenterY() + offsetV;
                    v.layout(l, t, r, b);
                }
                break;
        }
    }

    /**
     * Uses the container's current size, which is 0 until it has been laid out.
     */
    public void measureChild(ElementView v) {
        measureChildWithSize(v, getWidth(), getHeight());
    }

    public final void measureChildWithSize(ElementView v, int containerWidth, int containerHeight) {
        ViewGroup.LayoutParams params = v.getLayoutParams();

        int widthSpec = getChildMeasureSpec(containerWidth, params.width);
        int heightSpec = getChildMeasureSpec(containerHeight, params.height);

        v.measure(widthSpec, heightSpec);
    }

    public void scrollToOrigin() {
        if (scroller != null) {
            scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY());
            invalidate();
        }
    }

    /**
     * Scrolls vertically so the element's box, clipped to the container, ends at or above height
     * in container coordinates. If the bottom already fits, it scrolls back to 0. If lifting the
     * bottom would push the top above 0, the box is centred in the first height pixels instead.
     * Example: container 1000 tall, box 700..900, height 600: targetY is -300, the top lands at
     * 400, and the scroll ends at 300.
     */
    public void scrollToShowView(ElementView view, final int height) {
        Rect targetRect = getViewRect(view);

        targetRect.top = Math.max(0, targetRect.top);
        targetRect.bottom = Math.min(getHeight(), targetRect.bottom);

        // Scroll if view is too bottom
        float targetY = 0;
        if (targetRect.bottom > height) {
            targetY -= targetRect.bottom - height;

            if (targetY + targetRect.top < 0) {
                targetY = height / 2 - targetRect.centerY();
            }
        } else
            targetY = 0f;

        if (scroller == null) {
            scroller = new Scroller(getContext());
        }

        scroller.startScroll(getScrollX(), getScrollY(), 0, (int) -targetY - getScrollY());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int act = ev.getActionMasked();

        // The active handler is reset on every ACTION_DOWN, so the previous gesture's owner never
        // receives a new one. Other events are never intercepted here; once a handler claims the
        // down, the rest of the gesture comes to onTouchEvent.
        if (act == MotionEvent.ACTION_DOWN) {
            activeTouchHandler = null;
            boolean hResult = false;
            if (touchEventHandler != null) {
                hResult = touchEventHandler.shouldIntercept(ev);
                if (hResult) {
                    // Use global touch event handler
                    activeTouchHandler = touchEventHandler;
                    return true;
                }
            }

            if (act == MotionEvent.ACTION_DOWN) {
                // Check if element wants to intercept
                activeTouchHandler = null;
                // Children are checked from the last index, the one drawn on top, so the topmost
                // claiming element wins.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    ElementView v = getElementView(i);
                    BaseElementView element = v.getElement();
                    TouchEventHandler handler = element.getContainerCallback();
                    if (handler != null) {
                        hResult = handler.shouldIntercept(ev);
                        if (hResult) {
                            activeTouchHandler = handler;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed through layoutChild, which reads the measured sizes from
        // onMeasure.
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            ElementView v = getElementView(i);
            layoutChild(v);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered size whatever the mode, and measures each non-GONE child against
        // it.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            ElementView v = getElementView(i);
            if (v == null)
                continue;

            if (v.getVisibility() != View.GONE) {
                measureChildWithSize(v, widthSize, heightSize);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events go only to the handler that claimed the ACTION_DOWN; without one the gesture is
        // declined.
        if (activeTouchHandler != null)
            return activeTouchHandler.onTouchEvent(event);
        else
            return false;
    }

    // stops scrolling and drops the touch handlers
    public void release() {
        if (scroller != null) {
            scroller.forceFinished(true);
        }
        // With both handlers cleared, later gestures can still be claimed by element callbacks.
        touchEventHandler = null;
        activeTouchHandler = null;
    }

    // moves the child view to the given drawing position
    public void setLayer(ElementView v, int layer) {
        int from = indexOfChild(v);
        if (from < 0 || from == layer) {
            return;
        }
        // Removing first lowers the child count by one, so the target index is clamped to 0..count
        // after removal, and any larger layer puts the view on top. Example: with 4 children,
        // moving index 0 to layer 10 puts it at index 3.
        removeView(v);
        addView(v, Math.max(0, Math.min(layer, getChildCount())));
    }

    /**
     * No layout is requested; the new mode applies at the next layout pass.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
        }
    }

    public void setTouchEventHandler(TouchEventHandler handler) {
        // If the outgoing global handler owns the current gesture, it is dropped so the rest of
        // that gesture goes to no handler; an element callback that owns it keeps it.
        if (activeTouchHandler == touchEventHandler)
            activeTouchHandler = null;

        this.touchEventHandler = handler;
    }
}
