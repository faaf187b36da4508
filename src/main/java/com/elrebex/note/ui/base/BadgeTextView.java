/*
 * Draws text with an optional coloured dot in its top-right corner, enlarging the measured size so
 * the dot fits beside and above the text. The dot is on by default; setDrawUnreadTip toggles it
 * and re-measures.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ScreenUtils;

public class BadgeTextView extends AppCompatTextView {

    public Paint badgePaint;

    public int badgeHorizontalPadding = ScreenUtils.dpToPx(4f);
    public int badgeVerticalPadding = 0;
    public int badgeRadius = ScreenUtils.dpToPx(3f);

    public boolean drawUnreadTip = true;

    public BadgeTextView(Context context) {
        super(context);
        initPaint();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(getContext().getResources().getColor(2131100019));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawUnreadTip) {
            return;
        }
        // The dot sits 2dp in from the right padding edge and touches the top padding edge.
        float cx = getWidth() - getPaddingRight() - badgeRadius - ScreenUtils.dpToPx(2f);
        float cy = getPaddingTop() + badgeRadius;
        canvas.drawCircle(cx, cy, badgeRadius, badgePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!drawUnreadTip) {
            return;
        }
        // With the defaults, the width grows by 4dp + 3dp = 7dp and the height by 2 * (0 + 3dp) =
        // 6dp.
        int width = getMeasuredWidth() + badgeHorizontalPadding + badgeRadius;
        int height = getMeasuredHeight() + 2 * (badgeVerticalPadding + badgeRadius);
        setMeasuredDimension(width, height);
    }

    public void setDrawUnreadTip(boolean drawUnreadTip) {
        this.drawUnreadTip = drawUnreadTip;
        // Re-measures because the extra size is added only while the dot is drawn.
        requestLayout();
    }
}
