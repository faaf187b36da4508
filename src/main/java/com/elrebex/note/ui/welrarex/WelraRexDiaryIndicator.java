/*
 * Draws a narrow vertical timeline marker: a one-pixel line down the horizontal center, optionally
 * topped by a filled circle in a highlight color. The circle radius comes from a styled attribute
 * or from setRadius. setVerticalOffset raises the bottom of the line. Both setters call invalidate
 * so the next draw uses the new value. The width is fixed at 12 dp, while the height follows the
 * parent's measure.
 */
package com.elrebex.note.ui.welrarex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class WelraRexDiaryIndicator extends View {
    public int width;
    public int height;
    public Paint paint;

    /**
     * A radius of zero means no circle is drawn.
     */
    public int radius = 0;
    public int highlightColor;
    public int lineColor;
    public int verticalOffset;

    public WelraRexDiaryIndicator(Context context) {
        super(context);
        initPaint();
    }

    public WelraRexDiaryIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WelraRexDiaryIndicator);
        radius = a.getDimensionPixelSize(R.styleable.WelraRexDiaryIndicator_indicator_radius, 0);
        a.recycle();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        highlightColor = getResources().getColor(R.color.homepage_highlight_color);
        lineColor = getResources().getColor(R.color.home_normal_dark_color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        paint.setColor(lineColor);
        paint.setStrokeWidth(1.0f);
        // The line runs from y=0 down to height minus verticalOffset; for example, height 100 with
        // offset 20 stops at 80. Integer division puts x at 6 for a 12 px width.
        canvas.drawLine(width / 2, 0, width/2, height - verticalOffset, paint);

        if (radius > 0) {
            paint.setColor(highlightColor);
            // The center is placed radius pixels down, so the top of the circle touches y=0.
            canvas.drawCircle(width / 2, radius, radius, paint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        // Keeps the measured height but forces the width to 12 dp, 6 dp on each side of the line.
        setMeasuredDimension(ScreenUtils.dp(6 * 2), height);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        invalidate();
    }
}
