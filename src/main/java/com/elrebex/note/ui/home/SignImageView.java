/*
 * Draws the current day of the month as two digits, such as "07" on the 7th, centred over whatever
 * image the view shows. Text is drawn in bold at 10dp with anti-aliasing and a fixed teal colour.
 * The day is read again on every draw.
 */
package com.elrebex.note.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.ScreenUtils;

import java.util.Calendar;

public class SignImageView extends AppCompatImageView {

    public Paint paint;

    public SignImageView(Context context) {
        super(context);
        initPaint();
    }

    public SignImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dpToPx(10.0F));
        paint.setColor(Color.parseColor("#5dd8c1"));
        paint.setFakeBoldText(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        int calendar = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String strDay = calendar < 10 ? "0" + calendar : String.valueOf(calendar);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = -fontMetrics.ascent;
        int y = (int) ((mHeight - fontTotalHeight) / 2 + fontTotalHeight);
        canvas.drawText(strDay, mWidth / 2, y, paint);

    }
}
