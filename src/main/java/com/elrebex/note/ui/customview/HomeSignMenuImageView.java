/*
 * Draws today's day of the month as a two-digit number, centred inside the content rectangle
 * inherited from HomeMenuImageView and on top of whatever the parent draws.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.ScreenUtils;

import java.util.Calendar;

public class HomeSignMenuImageView extends HomeMenuImageView
{
    public Paint mPaint;

    public HomeSignMenuImageView(Context context)
    {
        super(context);
        initPaint();
    }

    public HomeSignMenuImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaint();
    }

    public final void initPaint()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(ScreenUtils.sp2px(10));
        mPaint.setColor(Color.parseColor("#5dd8c1"));
        mPaint.setFakeBoldText(true);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The date is read on every draw, so the number shown is the day on which the view last
        // redrew.
        Calendar instance = Calendar.getInstance();
        int day = instance.get(Calendar.DAY_OF_MONTH);
        String dayText;
        if (day < 10)
        {
            dayText = "0" + String.valueOf(day);
        }
        else
        {
            dayText = String.valueOf(day);
        }

        // Ascent is negative, so this is the text height above the baseline. Placing the baseline
        // half the leftover space above the bottom centres the digits: bottom 100, height 100 and
        // ascent -20 give baseline 60, with the text from 40 to 60.
        float height = -mPaint.getFontMetrics().ascent;
        int baseLineY = (int) (mContentRect.bottom - (mContentRect.height() - height) / 2);
        canvas.drawText(dayText, mContentRect.centerX(), baseLineY, mPaint);
    }
}
