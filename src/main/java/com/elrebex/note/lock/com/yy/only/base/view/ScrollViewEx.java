/*
 * A ScrollView that never takes touch events away from its children: onInterceptTouchEvent always
 * returns false. When it decides the drag belongs to it, it also feeds the event to its own
 * onTouchEvent, so it scrolls while the children still receive the event. It does not do this when
 * the drag is mostly sideways, or when the child with id scrollEx_bottom is off screen while the
 * finger moves up or fully visible while it moves down. Children cannot turn this routing off,
 * because requestDisallowInterceptTouchEvent does nothing.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.elrebex.note.R;

/**
 * ScrollView 左右滑动的时候下面的控件可以用
 */
public class ScrollViewEx extends ScrollView {

    /**
     * Whether the current event is also passed to onTouchEvent; set back to true on DOWN, UP and
     * CANCEL.
     */
    public boolean intercept = true;

    public float lastX;
    public float lastY;
    public float currentX;
    public float currentY;

    /**
     * Sums of absolute movement since ACTION_DOWN, so the direction is judged over the whole
     * gesture and not one step.
     */
    public float accumulatedDx;
    public float accumulatedDy;

    /**
     * Child found by id on the first visibility check and then cached; rect is reused as the
     * output of the visible-rect queries.
     */
    public Rect rect;
    public View view;

    public ScrollViewEx(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // 忽略子View禁止拦截的请求
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * True only when no part of the child is clipped: a 200 px child with 150 px showing gives
     * false.
     */
    public boolean isViewFullyVisible() {
        if (view == null) {
            view = this.findViewById(R.id.scrollEx_bottom);
            rect = new Rect();
            this.getHitRect(rect);
        }
        // rect在getLocalVisibleRect时会被更新为可见区域
        return view.getLocalVisibleRect(rect) && rect.height() == view.getHeight();
    }

    /**
     * True when any part of the child is on screen.
     */
    public boolean isViewGloballyVisible() {
        if (view == null) {
            view = this.findViewById(R.id.scrollEx_bottom);
            rect = new Rect();
            this.getHitRect(rect);
        }
        // 获取可见到全局
        return view.getGlobalVisibleRect(rect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.accumulatedDy = 0;
                this.accumulatedDx = 0;
                this.lastX = e.getX();
                this.lastY = e.getY();
                this.intercept = true;
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentX = e.getX();
                this.currentY = e.getY();
                // 首先计算dx
                this.accumulatedDx += Math.abs(this.currentX - this.lastX);
                // 然后计算dy
                this.accumulatedDy += Math.abs(this.currentY - this.lastY);
                // Mostly sideways drags stay with the children.
                if (this.accumulatedDx > this.accumulatedDy * 1.1) {
                    this.lastX = this.currentX;
                    this.lastY = this.currentY;
                    this.intercept = false;
                } else if (this.currentY <= this.lastY && !this.isViewGloballyVisible()) {
                    this.lastX = this.currentX;
                    this.lastY = this.currentY;
                    this.intercept = false;
                } else if (this.currentY >= this.lastY && this.isViewFullyVisible()) {
                    this.lastX = this.currentX;
                    this.lastY = this.currentY;
                    this.intercept = false;
                } else {
                    this.lastX = this.currentX;
                    this.lastY = this.currentY;
                    this.intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP and CANCEL take their coordinates from the last MOVE, not from this event.
                this.lastX = this.currentX;
                this.lastY = this.currentY;
                this.intercept = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.lastX = this.currentX;
                this.lastY = this.currentY;
                this.intercept = true;
                break;
        }
        if (this.intercept) {
            // onTouchEvent可能抛出异常，这里捕获
            try {
                // Calling onTouchEvent here lets the view scroll itself even though it never
                // intercepts.
                this.onTouchEvent(e);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }
}
