/*
 * Lays out ElementView children across the whole size it is given. Each element is measured from
 * its own LayoutParams against the container's size. It is then either placed by FrameLayout-style
 * vertical gravity and centered horizontally, or kept at its current left and top. Children that
 * are not ElementView are skipped in both measure and layout. A Scroller, when one is set, moves
 * the scroll offset frame by frame in computeScroll.
 */
package com.elrebex.note.eidtor.element;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 元素视图的布局容器
 */
@TargetApi(11)
public class ElementViewContainer extends ViewGroup
{
    public interface TouchEventHandler
    {
        public boolean onInterceptTouch(MotionEvent event);

        public boolean onTouchEvent(MotionEvent event);
    }

    /**
     * While this is null, computeScroll does nothing.
     */
    public Scroller mScroller;
    public TouchEventHandler mTouchHandler;
    public TouchEventHandler mActiveTouchHandler;
    public int mode = 0;

    public ElementViewContainer(Context context)
    {
        super(context);
    }

    /**
     * A non-negative size gives an exact spec, and MATCH_PARENT gives an exact spec at the parent
     * size. Anything else, such as WRAP_CONTENT, gives UNSPECIFIED with size 0, so the element is
     * measured without a limit.
     */
    public final int toMeasureSpec(int parentSize, int layoutSpec)
    {
        if(layoutSpec >= 0)
        {
            return MeasureSpec.makeMeasureSpec(layoutSpec, MeasureSpec.EXACTLY);
        }

        return layoutSpec == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Returns null for a child that is not an ElementView; layoutElement ignores null.
     */
    public ElementView getElementView(int index)
    {
        View v = getChildAt(index);
        return (v instanceof ElementView) ? (ElementView)v : null;
    }

    public void layoutElement(ElementView ev)
    {
        if(ev == null)
        {
            return;
        }

        LayoutParams lp = ev.getLayoutParams();

        int w = getWidth();
        int h = getHeight();
        int width = ev.getMeasuredWidth();
        int height = ev.getMeasuredHeight();
        // With FrameLayout params the element is always centered horizontally. TOP places it at
        // topMargin, BOTTOM puts its bottom bottomMargin above the container's bottom, and any
        // other vertical gravity centers it. For example, a 1000x2000 container with a 300x200
        // element at BOTTOM and margin 50 gives 350, 1750, 650, 1950.
        if(lp instanceof FrameLayout.LayoutParams)
        {
            int l = 0;
            int t = 0;
            int r = 0;
            int b = 0;
            int gravity = ((FrameLayout.LayoutParams)lp).gravity;

            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP)
            {
                l = w / 2 - width / 2;
                t = ((FrameLayout.LayoutParams)ev.getLayoutParams()).topMargin;
                r = (w / 2) + (width / 2);
                b = t + height;
            }
            else if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
            {
                l = w / 2 - width / 2;
                t = h - ((FrameLayout.LayoutParams)ev.getLayoutParams()).bottomMargin - height;
                r = (w / 2) + (width / 2);
                b = h - ((FrameLayout.LayoutParams)ev.getLayoutParams()).bottomMargin;
            }
            else
            {
                l = w / 2 - width / 2;
                t = h / 2 - height / 2;
                r = (w / 2) + (width / 2);
                b = t + height;
            }
            ev.layout(l, t, r, b);
        }
        else
        {
            int cx = w / 2;
            int cy = h / 2;
            // With other params a GONE element is not moved at all. A visible one keeps its
            // current left and top and takes on its new measured size.
            if(ev.getVisibility() == GONE)
            {
                return;
            }

            int x = ev.getLeft();
            int y = ev.getTop();

            ev.layout(x, y, x + width, y + height);
        }
    }

    @Override
    public void computeScroll()
    {
        if(mScroller != null)
        {
            // While the scroller is still running, this requests another frame. The scroll is then
            // set to the scroller's current position on every pass.
            if(mScroller.computeScrollOffset())
            {
                invalidate();
            }
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    /**
     * Uses the container's current width and height, which are 0 before the first layout, so
     * MATCH_PARENT then yields 0.
     */
    public void measureElement(ElementView ev)
    {
        measureElementWithSize(ev, getWidth(), getHeight());
    }

    public final void measureElementWithSize(ElementView ev, int w, int h)
    {
        LayoutParams lp = ev.getLayoutParams();
        ev.measure(toMeasureSpec(w, lp.width), toMeasureSpec(h, lp.height));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            ElementView ev = getElementView(i);

            layoutElement(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The sizes from both specs are taken as the container's own size, whatever their mode.
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            ElementView ev = getElementView(i);
            if(ev == null || ev.getVisibility() == GONE)
            {
                continue;
            }

            measureElementWithSize(ev, screenWidth, screenHeight);
        }

        setMeasuredDimension(screenWidth, screenHeight);
    }

    public void setMode(int mode)
    {
        if(this.mode != mode)
        {
            this.mode = mode;
        }
    }

    public void setTouchEventHandler(TouchEventHandler handler)
    {
        // The active handler is cleared only when it is the handler being replaced. An active
        // handler that differs from the outgoing one stays in place.
        if(mActiveTouchHandler == mTouchHandler)
        {
            mActiveTouchHandler = null;
        }
        mTouchHandler = handler;
    }
}
