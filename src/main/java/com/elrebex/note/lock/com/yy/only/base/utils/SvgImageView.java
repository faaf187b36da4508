/*
 * Masked image view whose mask is always the SVG raw resource svgResId rendered at the view's
 * size. The rendering is done by a static helper, which CustomShapeImageView also calls.
 */
package com.elrebex.note.lock.com.yy.only.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.bitmap.cache.SvgParser;

/**
 * 主要是为了加载svg格式的图片为系统的ImageView适配
 */

public class SvgImageView extends BaseImageView {
    public int svgResId;

    public SvgImageView(Context context) {
        super(context);
    }

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getShape() {
        return 2;
    }

    /**
     * Width and height must be positive for createBitmap. With svgResId 0 or less, the mask is a
     * fully opaque black rectangle, so DST_IN leaves the image unchanged. Otherwise the SVG is
     * parsed scaled to width by height and drawn into the bitmap.
     */
    public static Bitmap renderSvgBitmap(Context context, int width, int height, int svgResId)
    {
        Bitmap targetBitmap = Bitmap.createBitmap(width,height,   Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        if (svgResId > 0) {
            canvas.drawPicture(SvgParser.parseStreamScaled(context.getResources().openRawResource(svgResId), width, height).getPicture());
        } else {
            RectF rect = new RectF(0,0,width,height);
            canvas.drawRect(rect, paint);
        }
        return targetBitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return renderSvgBitmap(context, getWidth(), getHeight(), svgResId);
    }
}
