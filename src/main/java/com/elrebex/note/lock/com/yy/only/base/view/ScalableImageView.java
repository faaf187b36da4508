/*
 * An ImageView that always measures to fixedWidth by fixedHeight, stretches its drawable with
 * FIT_XY, and can tint the image by multiplying a colour over it. onDraw draws into an offscreen
 * layer, multiplies colorShader over that layer, then composites it back. setColorShader only
 * redraws when the colour really changes.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按固定尺寸显示图片，并可叠加颜色的ImageView
 */
public class ScalableImageView extends ImageView {
    /**
     * Pixel sizes forced on every measure; with both at 0 the view measures 0 by 0.
     */
    public int fixedWidth = 0;
    public int fixedHeight = 0;
    // 叠加的颜色
    public int colorShader = 0;

    public Paint paint;
    public PorterDuffXfermode xfermode;


    public ScalableImageView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        setScaleType(ScaleType.FIT_XY);
    }


    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        setScaleType(ScaleType.FIT_XY);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //保存图层
        RectF layer = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The separate layer makes MULTIPLY blend only with this view's pixels; restoreToCount
        // below composites it back.
        int layerId = canvas.saveLayer(layer, null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);
        if (colorShader != 0) {
            //设置混合模式
            paint.setXfermode(xfermode);
            paint.setColor(colorShader);
            //以正片叠底方式在图片上叠加颜色
            canvas.drawRect(layer, paint);
        }
        //恢复图层
        canvas.restoreToCount(layerId);
    }

    /**
     * Ignores the parent's specs and requests exactly the fixed size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
    }

    public void setColorShader(int colorShader) {
        // Setting the same colour again skips the redraw.
        if (this.colorShader != colorShader) {
            this.colorShader = colorShader;
            invalidate();
        }
    }
}
