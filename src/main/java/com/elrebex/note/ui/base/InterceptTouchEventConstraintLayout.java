/*
 * ConstraintLayout that, when its intercept flag is set, claims every touch event before its
 * children. When the flag is clear it intercepts as ConstraintLayout normally does.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 能通过 setInterceptEvent() 方法设置是否拦截 touch 事件的 ConstraintLayout
 */
public class InterceptTouchEventConstraintLayout extends ConstraintLayout {
    // 是否拦截 TouchEvent，默认不拦截
    public boolean intercept = false;

    public InterceptTouchEventConstraintLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the rest of the gesture to this layout's onTouchEvent, and a child
        // already handling it receives ACTION_CANCEL.
        if (intercept)
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }

    /**
     * The flag is read on each event, so a change applies from the next event.
     */
    public void setInterceptEvent(boolean intercept) {
        this.intercept = intercept;
    }
}
