/*
 * Caps the height a RecyclerView can measure to maxHeight, which starts at 190 dp converted by
 * ScreenUtils.dpToPx. onMeasure rewrites the incoming height spec before RecyclerView sees it: a
 * size above the cap is cut down to the cap, and an UNSPECIFIED spec becomes AT_MOST maxHeight, so
 * the list grows with its content only up to the cap.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class MaxHeightRecyclerView extends RecyclerView
{
    /**
     * Cap in pixels; it is public and not final, so a caller may change it and the new value
     * applies on the next measure pass.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context)
    {
        super(context);
        maxHeight = ScreenUtils.dpToPx(190);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        maxHeight = ScreenUtils.dpToPx(190);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);

        int resultH;
        if (size > maxHeight)
        {
            resultH = maxHeight;
        }
        else
        {
            resultH = size;
        }

        // An UNSPECIFIED spec gives no limit to measuring, so switching it to AT_MOST is what
        // makes the cap take effect for parents that measure freely.
        if (mode == MeasureSpec.UNSPECIFIED)
        {
            resultH = maxHeight;
            mode = MeasureSpec.AT_MOST;
        }

        int newHeightSpec = MeasureSpec.makeMeasureSpec(resultH, mode);

        super.onMeasure(widthSpec, newHeightSpec);
    }
}
