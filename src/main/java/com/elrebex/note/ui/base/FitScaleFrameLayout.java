/*
 * Frame layout that can force its height from its width, or its width from its height, treating
 * aspectRatio as width divided by height. The mode and ratio come from XML attributes or from the
 * setters. Mode 0 measures like a plain FrameLayout. When the parent does not give the fixed side
 * exactly, the layout measures once normally and then again with the derived side.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.note.R;

public class FitScaleFrameLayout extends FrameLayout {
    /**
     * 纵横比
     */
    public float aspectRatio = 1.0f;
    /**
     * 0 不调整，1 固定宽，动态调整高，2 固定高，动态调整宽
     */
    public int autoAspect = 0;

    public FitScaleFrameLayout(Context context) {
        super(context);
    }

    public FitScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context-only constructor skips this step, which leaves mode 0 and ratio 1.
        readAttributes(context, attrs);
    }

    public FitScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitScaleFrameLayout);
        autoAspect = typedArray.getInt(R.styleable.FitScaleFrameLayout_autoScale, 0);
        aspectRatio = typedArray.getFloat(R.styleable.FitScaleFrameLayout_aspectRatio, 1.0f);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoAspect == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Width is exact, so height = width / ratio. For example, 300 / 1.5 = 200.
        if (widthMode == View.MeasureSpec.EXACTLY && autoAspect == 1) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), View.MeasureSpec.EXACTLY));
        } else if (heightMode == View.MeasureSpec.EXACTLY && autoAspect == 2) {
            // Height is exact, so width = height * ratio. For example, 200 * 1.5 = 300.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), View.MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // The first pass sizes the layout to its content, so the measured side can serve as
            // the base for the second pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            if (autoAspect == 1) {
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (measuredWidth / aspectRatio), View.MeasureSpec.EXACTLY));
            } else if (autoAspect == 2) {
                super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (measuredHeight * aspectRatio), View.MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    public void setAspectRatio(float aspectRatio) {
        // Ignored while the mode is 0, so the mode must be set before the ratio.
        if (autoAspect == 0) {
            return;
        }
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoAspec(int autoAspect) {
        // Setting the same mode again does not request a new layout.
        if (this.autoAspect == autoAspect) {
            return;
        }
        this.autoAspect = autoAspect;
        requestLayout();
    }
}
