/*
 * Masked image view whose mask depends on the field shape: 1 uses the drawable's own bitmap, and 2
 * renders the SVG resource svgResId at the view's size. getShape always returns 2, so
 * BaseImageView's masking path is taken whenever the view is not in the layout editor.
 */
package com.elrebex.note.lock.com.yy.only.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CustomShapeImageView extends BaseImageView {
    public int shape = 1;
    public int svgResId;

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getShape() {
        return 2;
    }

    /**
     * Resets shape to 1, so the bitmap is masked by its own alpha.
     */
    public void setShapeImageViewDrawable(Bitmap bitmap) {
        shape = 1;
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        this.setImageDrawable(drawable);
    }

    @Override
    public Bitmap getBitmap() {
        switch (shape) {
            case 1:
                // The cast requires a BitmapDrawable while shape is 1; any other shape value
                // returns null.
                return ((BitmapDrawable) getDrawable()).getBitmap();
            case 2:
                return SvgImageView.renderSvgBitmap(context, getWidth(), getHeight(), svgResId);
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
