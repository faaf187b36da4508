/*
 * A NetworkImageView forced to be square by measuring with one dimension's spec for both sides.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareNetworkImageView extends NetworkImageView {
    public int measureMode = 0;

    public SquareNetworkImageView(Context context) {
        super(context);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The unused spec is dropped: in a nonzero mode, an exact height of 80 px gives an 80 by
        // 80 view whatever the width is.
        if (measureMode == 0) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * @param measureMode 0:以宽为基准 非0：以高为基准
     */
    public void setMeasureMode(int measureMode) {
        // Layout is requested only when the mode actually changes, since it takes effect only at
        // the next measure.
        if (this.measureMode != measureMode) {
            this.measureMode = measureMode;
            requestLayout();
        }
    }
}
