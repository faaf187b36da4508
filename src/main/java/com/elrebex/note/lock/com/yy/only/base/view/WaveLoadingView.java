/*
 * Draws a circle that fills with a moving wave up to the level given by percent, with the number
 * and a percent sign on top. onMeasure records the size and onSizeChanged allocates an offscreen
 * bitmap and canvas of that size. onDraw paints the circle and then the wave into that bitmap,
 * copies it to the screen and schedules its own next frame. onDraw needs waveBitmap and
 * bitmapCanvas, which exist only after a nonzero size has been reported.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    /**
     * 水波当前的偏移量
     */
    public int waveOffset;

    /**
     * 水波的高度
     */
    public int waveY;

    public Paint wavePaint;
    public Path wavePath;

    public int viewWidth,viewHeight;

    public final Paint circlePaint;

    public Bitmap waveBitmap;
    public Canvas bitmapCanvas;

    public int percent;

    /**
     * Drawing with SRC_IN keeps wave pixels only where the circle is already in the bitmap, so the
     * wave is clipped to the disc.
     */
    public PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    //记录右边水波向左偏移，在偏移并到0的时候需要对其进行反转，变为左边水波向右移，以产生水平移动的效果
    public boolean descending;
    public Paint textPaint;

    public WaveLoadingView(Context context) {
        this(context,null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint = new Paint();
        wavePaint.setStrokeWidth(10);
        wavePath = new Path();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#885594fd"));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#20000000"));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The offset bounces between 0 and 51, changing by one per frame: above 50 it starts
        // counting down, below 0 it starts counting up.
        if (waveOffset>50) {
            descending = true;
        }else if (waveOffset<0) {
            descending = false;
        }
        if (descending) {
            waveOffset--;
        }else {
            waveOffset++;
        }

        wavePath.reset();
        //循环生成水波
        waveY = (int) ((1 - percent/100f)*viewHeight);
        wavePath.moveTo(0, waveY);
        // Both control points share x = 100 + 2 * offset, so the wave's bulge slides between about
        // 100 and 202 px as the offset bounces.
        wavePath.cubicTo(100+waveOffset*2,waveY+50,100+waveOffset*2,waveY-50,viewWidth,waveY);

        // Running the path down to the bottom corners turns the curve into a filled region below
        // the wave line.
        wavePath.lineTo(viewWidth,viewHeight);
        wavePath.lineTo(0,viewHeight);
        wavePath.close();

        // The bitmap is cleared every frame so earlier waves do not build up.
        waveBitmap.eraseColor(Color.parseColor("#00000000"));
        //背景圆圈
        bitmapCanvas.drawCircle(viewWidth/2,viewHeight/2,viewWidth/2,circlePaint);
        wavePaint.setXfermode(srcInXfermode);
        //水波
        bitmapCanvas.drawPath(wavePath,wavePaint);
        wavePaint.setXfermode(null);
        canvas.drawBitmap(waveBitmap, 0,0, null);
        //百分比文字
        String text = "" + percent;
        textPaint.setTextSize(100);
        float textWidth = textPaint.measureText(text);
        // Subtracting half the measured width centres the number horizontally.
        canvas.drawText(text, viewWidth / 2 - textWidth / 2, viewHeight / 2 + 15, textPaint);
        textPaint.setTextSize(60);
        canvas.drawText("%", viewWidth / 2 + 50, viewHeight / 2 - 20, textPaint);

        //每隔10ms刷新，形成动画
        postInvalidateDelayed(10);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽高尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In UNSPECIFIED mode the previous size is kept, which is 0 before any other measure.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            viewWidth = widthSize;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            viewHeight = heightSize;
        }

        waveY = viewHeight;
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bitmap.createBitmap rejects zero sizes, so a zero size keeps the old bitmap.
        if (w != 0 && h != 0) {
            //新建空bitmap
            waveBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(waveBitmap);
        }
    }

    public void setPercent(int percent) {
        // The value is not redrawn here; it appears on the next frame onDraw has already
        // scheduled.
        this.percent = percent;
    }
}
