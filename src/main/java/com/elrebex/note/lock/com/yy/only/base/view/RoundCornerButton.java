/*
 * Draws a numbered list entry: a filled circle holding the order number on the left, with a title
 * line and a summary line to its right. The circle and number colours come from three states,
 * checked in this order on every draw: pressed, then clicked, then neither. dispatchTouchEvent
 * keeps the pressed state and the press time, redraws, and calls the listener stored by
 * setOnClickListener when a press is released within one second. onDraw passes title and summary
 * directly to drawText.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;

public class RoundCornerButton extends View {
    // 画笔变量
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String title;
    public String summary;
    /**
     * Number drawn inside the circle; setOrder stores it without calling invalidate.
     */
    public int order;
    /**
     * True from ACTION_DOWN until ACTION_UP; isFocused reports it, so it selects the press
     * colours.
     */
    public boolean pressed;
    /**
     * Colour state that applies only while not pressed; setClicked redraws after changing it.
     */
    public boolean clicked;
    /**
     * Milliseconds of the last ACTION_DOWN, compared on ACTION_UP against the one-second click
     * limit.
     */
    public long pressTime;
    // 默认圆角
    public int cornerRadius = ScreenUtils.dp(5.0F);
    public OnClickListener clickListener;

    public RoundCornerButton(Context context) {
        super(context);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算文字高度
     */
    public int measureTextHeight(Paint paint) {
        // descent minus top spans from the highest possible glyph top to the lowest descent,
        // rounded up, with 2 px added.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }


    /**
     * Returns true for every event so the whole gesture, including ACTION_UP, reaches this view;
     * only DOWN and UP change state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                // Example: press at 10000 ms and release at 10800 ms gives 800 < 1000, so the
                // listener fires; a release at 11200 ms gives no click.
                if (System.currentTimeMillis() - pressTime < 1000) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                break;
        }
        return true;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Reports the touch state, so the focus check in onDraw follows finger presses.
     */
    @Override
    public boolean isFocused() {
        return pressed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // This filter adds antialiasing and bitmap filtering to everything drawn through this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                .FILTER_BITMAP_FLAG));
        // 绘制圆形背景
        paint.setStyle(Paint.Style.FILL);
        // Example: height 100 px and cornerRadius 10 px give centre (60, 50) and radius 40, so the
        // circle spans x 20 to 100.
        int circleX = cornerRadius + getHeight() / 2;
        int circleY = getHeight() / 2;
        int circleRadius = getHeight() / 2 - cornerRadius;
        if (this.isFocused()) {
            paint.setColor(Color.parseColor("#52b7ff"));
        } else if (clicked) {
            paint.setColor(Color.parseColor("#5ebe00"));
        } else {
            paint.setColor(Color.parseColor("#e2f3ff"));
        }
        canvas.drawCircle(circleX, circleY, circleRadius, paint);

        // 绘制数字
        paint.setTextSize(ScreenUtils.sp(20.0F));
        String drawStr = String.valueOf(order);
        int drawStrWidth = (int) paint.measureText(drawStr);
        int drawStrHeight = measureTextHeight(paint);
        if (this.isFocused()) {
            paint.setColor(Color.parseColor("#FFFFFF"));
        } else if (clicked) {
            paint.setColor(Color.parseColor("#fefefe"));
        } else {
            paint.setColor(Color.parseColor("#49b3ff"));
        }
        // Centres the number horizontally by half its measured width; a quarter of the text height
        // below the centre serves as the baseline.
        canvas.drawText(drawStr, circleX - drawStrWidth / 2, circleY + drawStrHeight / 4, paint);

        // 绘制内容
        int textStartX = circleX + circleRadius + cornerRadius * 2 + ScreenUtils.dp(5.0F);
        int textStartY = getHeight() / 4;
        paint.setTextSize(ScreenUtils.sp(18.0F));
        paint.setColor(Color.GREEN);
        int titleHeight = measureTextHeight(paint);
        int textOffset = ScreenUtils.sp(2.0F);
        // Title baseline sits at the upper quarter of the height, pushed down by a quarter of its
        // line height plus 2 sp.
        int titleDrawY = textStartY + (titleHeight / 4 + textOffset);
        paint.setColor(Color.parseColor("#49b3ff"));
        canvas.drawText(title, textStartX, titleDrawY, paint);

        // Division happens before the multiply: height 102 gives 102 / 4 = 25, then 75.
        textStartY = getHeight() / 4 * 3;
        paint.setTextSize(ScreenUtils.sp(16.0F));
        paint.setColor(Color.GRAY);
        // The summary baseline is pulled up by textOffset, while the title's was pushed down by
        // it.
        int summaryDrawY = textStartY + (measureTextHeight(paint) / 4 - textOffset);
        paint.setColor(Color.parseColor("#999999"));
        canvas.drawText(summary, textStartX, summaryDrawY, paint);
    }

    /**
     * Unlike setOrder, setTitle and setSummary, this setter calls invalidate.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
        invalidate();
    }

    /**
     * Keeps the listener in a field instead of passing it to View, so only the release check in
     * dispatchTouchEvent calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
