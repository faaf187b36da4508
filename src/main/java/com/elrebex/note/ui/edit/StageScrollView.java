/*
 * Scroll container for the editing stage that decides, per gesture, whether touches edit an
 * element through a TouchHandler or scroll the page. onInterceptTouchEvent claims the gesture on
 * ACTION_DOWN when it lands on the content layout. Later events then reach onTouchEvent_Inner,
 * which sends them to the handler, or lets NestedScrollView scroll once movement passes the touch
 * slop with no element selected. Without a handler it acts as a plain NestedScrollView.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.elrebex.note.R;

import app.editor.element.BaseElement;
import app.audio.TouchHandler;

public class StageScrollView extends NestedScrollView {
    public ConstraintLayout mContentLayout;
    public boolean mTouchInContent = true;
    public TouchHandler mTouchEventHandler;

    /**
     * Element the handler reports as selected, refreshed on every touch event; when non-null,
     * moves go to the handler instead of scrolling.
     */
    public BaseElement mTouchState;

    public boolean mDisallowInterceptTouchEvent = false;

    public float mDownX;
    public float mDownY;

    /**
     * Set once a move travels beyond the touch slop, so the following ACTION_UP ends a scroll
     * instead of counting as a tap.
     */
    public boolean mIsDrag;

    public StageScrollView(Context context) {
        super(context);
    }

    public StageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mContentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchEventHandler == null) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean ret = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchInContent = true;

                // Touch Y plus the scroll offset is the position inside the content; e.g. y 500
                // with scrollY 200 gives 700, below a 600-pixel content layout, so the touch is
                // outside.
                if (ev.getY() + getScrollY() > mContentLayout.getMeasuredHeight()) {
                    mTouchInContent = false;
                }

                if (mTouchInContent && !mDisallowInterceptTouchEvent) {
                    mTouchEventHandler.onInterceptTouch(ev);
                    mTouchEventHandler.updateEditor();
                }
                break;
            default:
                break;
        }
        // The value from ACTION_DOWN holds for the whole gesture; true takes the events from the
        // child views so this view's onTouchEvent receives them.
        ret = mTouchInContent && !mDisallowInterceptTouchEvent;

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return onTouchEvent_Inner(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When true, down events skip the handler and interception returns false, leaving touches to
     * the child views.
     */
    public void setDisallowInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        mDisallowInterceptTouchEvent = disallowInterceptTouchEvent;
    }

    private boolean onTouchEvent_Inner(MotionEvent ev) {
        if (mTouchEventHandler == null) {
            return super.onTouchEvent(ev);
        }

        mTouchState = mTouchEventHandler.getSelectedElement();
        BaseElement pressedElement = mTouchEventHandler.getTouchedElement();
        //判断是否是滚动还是操作元素
        int action = ev.getActionMasked();
        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = currentX;
                mDownY = currentY;

                mTouchEventHandler.onTouchEvent(ev);

                scrollStage();
                break;
            case MotionEvent.ACTION_UP:
                // After a drag the up only ends the scroll in super; otherwise it is a tap and
                // only the handler gets it.
                if (mIsDrag) {
                    mIsDrag = false;
                } else {
                    return mTouchEventHandler.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With an element selected, every move goes only to the handler, so the page does
                // not scroll under it.
                if (mTouchState != null) {
                    return mTouchEventHandler.onTouchEvent(ev);
                }

                int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
                // Straight-line distance from the down point; e.g. down (100,100) and now
                // (106,108) gives sqrt(36+64) = 10, no drag if the slop is 16.
                int dragDis = (int) Math.sqrt(((mDownX - currentX) * (mDownX - currentX)
                        + (mDownY - currentY) * (mDownY - currentY)));

                if (dragDis > touchSlop) {
                    if (!mIsDrag) {
                        mIsDrag = true;
                    }
                }
                break;
            default:
                return mTouchEventHandler.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    public final void scrollStage() {
        if (mTouchState == null) {
            return;
        }

        float[] coords = new float[]{0.0f, 0.0f};
        // Maps the down point, shifted into content coordinates, into the selected element's view
        // coordinates, written into coords.
        mTouchEventHandler.mapToElement(mDownX + getScrollX(), mDownY + getScrollY(), mTouchState.getView(), coords);
    }

    public void setTouchEventHandler(TouchHandler touchEventHandler) {
        mTouchEventHandler = touchEventHandler;
    }
}
