package com.elrebex.note.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download button of the update / download dialogs: in state 101 it shows its text (e.g. "立即更新"),
 * in state 102 (downloading) it fills from the left with the progress (0..100) and shows the percentage.
 */
public class CustomProgressBar extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = 101;
    private int mProgress;
    private CharSequence mIdleText;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mPaint.setColor(Color.parseColor("#FF8BC34A"));
    }

    public void setState(int state) {
        if (mState != 102 && state == 102) {
            mIdleText = getText();
        }
        mState = state;
        if (state != 102 && mIdleText != null) {
            setText(mIdleText);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        if (mState == 102) {
            setText(mProgress + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == 102) {
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
