/*
 * A frame layout with 5-pixel padding that centres its child at wrap-content size and measures
 * itself 80 pixels narrower than the width offered by its parent.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideLockView extends FrameLayout
{
    public interface SlideListener {

    }

    public SlideLockView(Context context)
    {
        super(context);
        setPadding(5, 5, 5, 5);
    }

    /**
     * Returns the first child, or null when there are no children.
     */
    private View getUniqueChild()
    {
        if (getChildCount() == 0)
            return null;
        return getChildAt(0);
    }

    @Override
    public void addView(View child)
    {
        this.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Forces an exact width 80 pixels below the offered size, so an offered 1080 becomes
        // exactly 1000. The height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - 80, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setInUse(boolean inUse)
    {

    }

    public void setListener(SlideListener listener)
    {
    }
}
