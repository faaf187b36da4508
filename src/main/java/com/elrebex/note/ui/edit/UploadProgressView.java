/*
 * Draws an upload progress bar with its percentage to the right: a rounded background bar, a
 * rounded fill covering progress percent of it, and the label centred vertically. setProgress
 * stores the value and invalidates so onDraw repaints; the paints and the reused rectangle are
 * made once in the constructors.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.ScreenUtils;

public class UploadProgressView extends View {
    public Paint barPaint;
    public Paint textPaint;
    /**
     * Width of the widest label, 100%, so the bar's right end stays put as the digits change.
     */
    public float textWidth;
    public RectF barRect;

    public int progress;
    public int barHeight = ScreenUtils.dp2px(2.33f);

    public UploadProgressView(Context context) {
        super(context);
        initPaints();
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(ScreenUtils.sp2px(11));
        textWidth = textPaint.measureText("100%");

        barRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        String progressText = progress  + "%";

        int leftPadding = 0;
        float barTop;
        int barRight;
        int progressRight;

        int rightPadding;

        // 文本右边距
        rightPadding = ScreenUtils.dp2px(9);
        // 背景条右侧位置
        barRight = leftPadding + (int) (width - textWidth - rightPadding);
        barTop = (height - barHeight) / 2f;
        barRect.set(leftPadding, barTop, barRight + leftPadding, barTop + barHeight);

        // 画背景条
        barPaint.setColor(Color.parseColor("#b4b5b4"));
        canvas.drawRoundRect(barRect, ScreenUtils.dp2px(1), ScreenUtils.dp2px(1), barPaint);
        // 画进度
        progressRight = leftPadding + (int) (progress / 100f * barRight);
        barPaint.setColor(Color.parseColor("#3fb59d"));
        barRect.set(leftPadding, barTop, progressRight, barTop + barHeight);
        canvas.drawRoundRect(barRect, ScreenUtils.dp2px(1), ScreenUtils.dp2px(1), barPaint);

        // 画文本
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // The baseline centres the ascent-to-descent box vertically; text starts at width minus
        // textWidth, so shorter labels sit at the left of the reserved space.
        canvas.drawText(progressText, width - textWidth, (int) ((height - textHeight) / 2f + textHeight - fontMetrics.descent), textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
