/*
 * A row whose first child slides left, driven by ViewDragHelper, to uncover the second child as an
 * action area. A touch that moves less than the slop horizontally counts as a click and is routed
 * to the listener by where it lands. Drags go to the helper, whose callbacks clamp each child and
 * keep the two edge to edge. On release the row settles open or closed based on velocity or
 * position, and each settle is reported as a drag state. Both children are read only after
 * inflation, and the listener is called without a null check during drags and settles.
 */
package com.elrebex.note.ui.slidebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import app.util.ScreenUtils;

public class SlideButtonLayout extends LinearLayout {
    /**
     * These values reach onDragStateChanged: NONE when settling closed, SETTLED when settling
     * open, and LAYOUTING on each move during a drag.
     */
    public static final int DRAG_STATE_NONE = 0;
    public static final int DRAG_STATE_SETTLED = 1;
    public static final int DRAG_STATE_LAYOUTING = 2;

    private ViewDragHelper mDragHelper;
    private View mSlideView;
    private View mActionView;
    /**
     * Cached each time the helper captures a view, so the clamps use the current child widths.
     */
    private int mSlideWidth;
    private int mActionWidth;
    private float mDownX;
    private float mDownY;
    private boolean mDragging = false;
    /**
     * A 5dp threshold, in pixels, on horizontal movement that separates a click from a drag.
     */
    private int mDragSlop;
    private int mDragState = DRAG_STATE_NONE;
    private boolean mDisableSlide = false;
    private SlideButtonListener mSlideListener;

    public SlideButtonLayout(Context context) {
        super(context);

        initDragHelper();
    }

    public SlideButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initDragHelper();
    }

    /**
     * Advances the settle animation by one frame. invalidate keeps frames coming until the helper
     * reports that it is done.
     */
    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the sliding view and child 1 is the action view. These are assigned only
        // here, once inflation has finished.
        mSlideView = getChildAt(0);
        mActionView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While sliding is disabled, normal LinearLayout handling applies and children get their
        // touches unchanged.
        if (mDisableSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper intercepts only once it detects a drag, so taps still reach the children.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisableSlide) {
            return super.onTouchEvent(event);
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // 重置Dragging标记
                mDragging = false;
                // The down event goes to the helper so it records the pointer and can capture a
                // view on later moves.
                mDragHelper.processTouchEvent(event);
                if (!isPointInSlideView(mDownX, mDownY)) {
                    // 如果手指按下点没有落在滑动布局上，则对操作布局进行高亮
                    mActionView.setSelected(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // 拖动距离大于阈值，判定为滑动行为
                    if (Math.abs(x - mDownX) > mDragSlop) {
                        mDragging = true;
                    }
                }
                if (mDragging) {
                    mDragState = DRAG_STATE_LAYOUTING;
                    // Reported on every move event of a drag, not just once.
                    mSlideListener.onDragStateChanged(DRAG_STATE_LAYOUTING);
                    // 移动距离大于阈值，才进行滑动处理
                    mDragHelper.processTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // With no drag, the release point decides which click callback runs.
                    handleClick(x, y);
                } else {
                    // Passing the up event to the helper triggers onViewReleased, which chooses
                    // the settled position.
                    mDragHelper.processTouchEvent(event);
                }
                // 去除Action布局高亮
                mActionView.setSelected(false);
                break;
        }
        return true;
    }

    public void setDisableSlide(boolean disableSlide) {
        mDisableSlide = disableSlide;
    }

    public void setOnSlideButtonListener(SlideButtonListener l) {
        mSlideListener = l;
    }

    public void slideToAction() {
        // Settling is animated through computeScroll. SETTLED is reported right away, before the
        // animation finishes.
        mDragHelper.smoothSlideViewTo(mSlideView, -mActionView.getWidth(), 0);
        invalidate();

        mSlideListener.onDragStateChanged(DRAG_STATE_SETTLED);
    }

    public void slideToOrigin() {
        // Settling is animated through computeScroll. NONE is reported right away, before the
        // animation finishes.
        mDragHelper.smoothSlideViewTo(mSlideView, 0, 0);
        invalidate();

        mSlideListener.onDragStateChanged(DRAG_STATE_NONE);
    }

    private void initDragHelper() {
        mDragSlop = ScreenUtils.dp2px(5);
        mDragHelper = ViewDragHelper.create(this, mDragSlop, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                mActionWidth = mActionView.getWidth();
                mSlideWidth = mSlideView.getWidth();
                return child == mSlideView || child == mActionView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child == mSlideView) {
                    // Keeps the slide view's left edge in the range [-actionWidth, 0]. With an
                    // action width of 200, a left of -250 becomes -200 and a left of 30 becomes 0.
                    return Math.max(Math.min(0, left), -mActionWidth);
                } else if (child == mActionView) {
                    // Keeps the action view's left edge in the range [slideWidth - actionWidth,
                    // slideWidth]. With a slide width of 1000 and an action width of 200, that
                    // range is [800, 1000].
                    left = Math.max(mSlideWidth - mActionWidth, left);
                    return Math.min(mSlideWidth, left);
                }
                return left;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (changedView == mSlideView) {
                    // 如果改变的是滑动View，需要改变操作View的绘制区域
                    int actionLeft = mSlideWidth + left;
                    actionLeft = Math.max(mSlideWidth - mActionWidth, actionLeft);
                    mActionView.setLeft(actionLeft);
                    mActionView.setRight(actionLeft + mActionWidth);
                } else {
                    // 如果改变的是操作View，需要改变滑动View的绘制区域
                    mSlideView.setLeft(left - mSlideWidth);
                    mSlideView.setRight(left);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                if (xvel == 0) {
                    // 根据临界值判断释放滑动的现实状态
                    if (mSlideView.getLeft() < -mActionWidth / 2) {
                        slideToAction();
                    } else {
                        slideToOrigin();
                    }
                } else {
                    // With a fling, the row closes on a rightward fling and opens on a leftward
                    // one, wherever it is.
                    if (xvel > 0) {
                        // 向右移动
                        slideToOrigin();
                    } else {
                        slideToAction();
                    }
                }
            }

        });
    }

    private boolean isSlideOpened() {
        // The row counts as open whenever the slide view sits left of its origin, even partly.
        return mSlideView.getLeft() < 0;
    }

    private boolean isPointInSlideView(float x, float y) {
        // The bounds are strict, so a point exactly on an edge counts as outside and goes to the
        // action path.
        return x > mSlideView.getX() && x < (mSlideView.getX() + mSlideView.getWidth())
                && y > mSlideView.getY() && y < (mSlideView.getY() + mSlideView.getHeight());
    }

    /**
     * A tap on the slide view closes an open row or reports a slide click. A tap anywhere else
     * reports an action click, which also receives the slide view.
     */
    private void handleClick(float x, float y) {
        if (isPointInSlideView(x, y)) {
            if (isSlideOpened()) {
                // 当处于滑动选项打开状态，点击关闭选项
                slideToOrigin();
            } else {
                // 当处于关闭状态时，通过回调告知外部点击事件
                if (mSlideListener != null) {
                    mSlideListener.onSlideViewClick(mSlideView);
                }
            }
        }else{
            if (mSlideListener != null) {
                mSlideListener.onActionClick(mSlideView);
            }
        }
    }

    public interface SlideButtonListener {
        void onDragStateChanged(int dragState);

        void onSlideViewClick(View slideView);

        void onActionClick(View slideView);
    }
}
