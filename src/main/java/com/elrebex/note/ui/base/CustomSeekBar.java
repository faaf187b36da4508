/*
 * Draws a horizontal slider: a 2dp track split at the thumb into a filled part and an unfilled
 * part, with a round thumb whose centre marks progress on a 0–100 scale. Touches set progress from
 * the finger's x position, redraw the view and report to the optional listener. setProgress sets
 * the value without notifying the listener.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.ScreenUtils;

public class CustomSeekBar extends View {

    public Paint paint;
    public RectF rect;
    public Path path;
    /**
     * Thumb radius in pixels. It also insets both ends of the track, so a thumb at 0 or 100 stays
     * inside the view.
     */
    public int radius = ScreenUtils.dp(10.0F);
    /**
     * Touch input keeps this within 0–100, but setProgress stores any value as given.
     */
    public int progress;

    public OnSeekBarChangeListener listener;

    public int getProgress() {
        return progress;
    }

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        paint.setColor(Color.parseColor("#58bba7"));
        // Thumb centre x. The track runs from radius to w - radius, so with w = 220, radius = 10
        // and progress = 50 this is 200 * 0.5 + 10 = 110.
        int leftOffset = (int) ((w - radius * 2) * (progress / 100.0f) + radius);
        // Filled part, from the track start to the thumb, 2dp tall and centred vertically.
        rect.set(radius, h / 2 - ScreenUtils.dp(1.0F), leftOffset, h / 2 + ScreenUtils.dp(1.0F));
        path.addRoundRect(rect, ScreenUtils.dp(1.0F), ScreenUtils.dp(1.0F), Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#dedede"));
        rect.set(leftOffset, h / 2 - ScreenUtils.dp(1.0F), w - radius, h / 2 + ScreenUtils.dp(1.0F));
        // Empties the path so the unfilled part is drawn on its own.
        path.reset();
        path.addRoundRect(rect, ScreenUtils.dp(1.0F), ScreenUtils.dp(1.0F), Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#58bba7"));
        // The thumb is drawn last so it covers the join between the two parts at leftOffset.
        canvas.drawCircle(leftOffset, h / 2, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getMeasuredWidth();
        // Maps the finger x, clamped to 0..w, to a percentage of the full width rather than the
        // inset track. With w = 200, x = 50 gives 25 and x = 250 gives 100.
        progress = (int) (Math.min(w, Math.max(0, event.getX())) / w * 100);
        invalidate();
        // Progress and the redraw are updated even when no listener is set, and the event is still
        // consumed.
        if (listener == null) {
            return true;
        }
        // On down the listener gets onStopTrackingTouch and then onProgressChanged, on move only
        // onProgressChanged, and on up only onStartTrackingTouch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onStopTrackingTouch();
                listener.onProgressChanged(progress);
                break;
            case MotionEvent.ACTION_UP:
                listener.onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onProgressChanged(progress);
                break;
        }
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int i);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
