/*
 * TextView that, while selected, draws a 3dp bar in indicatorColor along its bottom edge under the
 * text. The bar's span comes from the text's measured width and the horizontal gravity, and it is
 * clipped to the view.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.ScreenUtils;

public class IndicatorTextView extends TextView {

    public Paint indicatorPaint;
    public int indicatorColor;

    public IndicatorTextView(Context context) {
        super(context);
        initPaint();
    }

    public IndicatorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void drawIndicator(Canvas canvas) {
        int gravity = getGravity();
        // Width of the whole text, measured as one line with the current paint.
        int textWidth = (int) getPaint().measureText(getText().toString());
        int left;
        int right;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = 0;
                right = left + textWidth;
                break;
            case Gravity.RIGHT:
                left = getMeasuredWidth() - textWidth;
                right = left + textWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // Centred text gets 6dp extra on each side. With width 200, text 80 and 6dp =
                // 12px, this gives left 48 and right 152.
                left = (getMeasuredWidth() - textWidth) / 2 - ScreenUtils.dp(6.0F);
                right = left + textWidth + ScreenUtils.dp(12.0F);
                break;
            // Any other horizontal gravity gives left = right = 0, which is a zero-width bar.
            default:
                left = 0;
                right = 0;
                break;
        }
        // Keeps the bar inside the view. For right-aligned text wider than the view, left would
        // otherwise be negative.
        left = Math.max(0, left);
        right = Math.min(right, getMeasuredWidth());
        canvas.drawRect(left, getMeasuredHeight() - ScreenUtils.dp(3.0F), right, getMeasuredHeight(), indicatorPaint);
    }

    public final void initPaint() {
        indicatorPaint = new Paint();
        // Default color, replaced by setIndicatorColor.
        indicatorColor = Color.parseColor("#3fb59d");
        indicatorPaint.setColor(indicatorColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn after the text so it lies on top. Unselected views draw no bar.
        if (isSelected()) {
            drawIndicator(canvas);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(this.indicatorColor);
        invalidate();
    }
}
