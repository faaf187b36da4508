package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** 按固定纵横比测量的 ImageView: 以宽 (或以高) 为准算出另一边, 可不计内边距 */
public class FitScaleImageView extends ImageView {
    public boolean measureByHeight;
    public int aspectWidth = 1;
    public int aspectHeight = 1;
    public boolean excludePadding;

    public FitScaleImageView(Context context) {
        super(context);
    }

    public FitScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureByHeight(boolean byHeight) {
        measureByHeight = byHeight;
        requestLayout();
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }

    public void setFitScaleExcludePadding(boolean exclude) {
        excludePadding = exclude;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = excludePadding ? getPaddingLeft() + getPaddingRight() : 0;
        int vPad = excludePadding ? getPaddingTop() + getPaddingBottom() : 0;
        if (measureByHeight) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = (height - vPad) * aspectWidth / aspectHeight + hPad;
            setMeasuredDimension(width, height);
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (width - hPad) * aspectHeight / aspectWidth + vPad;
            setMeasuredDimension(width, height);
        }
    }
}
