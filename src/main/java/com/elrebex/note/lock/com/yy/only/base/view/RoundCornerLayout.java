/*
 * A LinearLayout that paints its own rounded-rectangle background in a default or pressed colour,
 * and can show a spinning loading image near its right edge. onTouchEvent sets the pressed flag,
 * redraws, and calls the listener from setOnClickListener when a press is released within one
 * second. While showIndicator is true, each onDraw posts a task that turns rotation 10 degrees and
 * invalidates 30 ms later, so drawing keeps itself going until the flag is cleared.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class RoundCornerLayout extends LinearLayout {
    // 控制圆角半径
    public int cornerRadius = 17;

    public boolean pressed;

    public long pressTime;

    // 默认颜色
    public String defaultColor = "#53cc50";

    // 按下颜色
    public String pressedColor = "#64d660";

    public OnClickListener clickListener;

    // loading 样式
    public float rotation;
    public Bitmap indicatorBitmap;
    public boolean showIndicator;



    public RoundCornerLayout(Context context) {
        super(context);
        loadBitmap();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmap();
    }

    public final void loadBitmap() {
        // Decoded once per construction; onDraw uses its size to place and centre the indicator.
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.setting_circle_bg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //保证View背景透明
        canvas.drawColor(Color.TRANSPARENT);
        if (pressed) {
            paint.setColor(Color.parseColor(pressedColor));
        } else {
            paint.setColor(Color.parseColor(defaultColor));
        }
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The background goes down first, so anything the layout then draws appears over it.
        super.onDraw(canvas);
        // 绘制loading图片
        if (showIndicator) {
            canvas.save();
            // Example: with 50 dp = 150 px and a 60 px wide bitmap, 150 - (150 - 60) / 2 = 105, so
            // the bitmap centre sits 105 px left of the right edge.
            int padding = ScreenUtils.dp(50.0F) - (ScreenUtils.dp(50.0F) -
                    indicatorBitmap.getWidth()) / 2;
            canvas.translate(getWidth() - padding, getHeight() / 2);
            // After the translate the origin is the bitmap centre, because the bitmap is drawn at
            // minus half its width and height, so it spins in place.
            canvas.rotate(rotation);
            // 以图片中心为旋转原点绘制
            canvas.drawBitmap(indicatorBitmap, -indicatorBitmap.getWidth() / 2, -indicatorBitmap
                    .getHeight() / 2, paint);
            // One step per frame: 36 steps of 10 degrees at 30 ms each make a full turn in a
            // little over one second.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotation += 10;
                    rotation = rotation % 360;
                    invalidate();
                }
            }, 30);
            // Undoes the translate and rotate so later drawing on this canvas is not shifted or
            // turned.
            canvas.restore();
        }
    }

    /**
     * Returns true for every event so ACTION_UP arrives; the press flag is cleared before the
     * listener runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                long tempPressTime = System.currentTimeMillis();
                // Example: down at 5000 ms and up at 5900 ms fires the click; up at 6000 ms does
                // not, since 1000 is not below 1000.
                if (clickListener != null && tempPressTime - pressTime < 1000) {
                    clickListener.onClick(this);
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setDefaultStatusColor(String color) {
        defaultColor = color;
    }

    /**
     * super is not called, so View's own click handling never receives this listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setPressedStatusColor(String color) {
        pressedColor = color;
    }

    public void setRoundCorner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
