/*
 * Draws an SVG model's path, scaled to fit the padded content area and moved toward the view
 * centre, with a light grey anti-aliased paint. setSvg stores the model and requests a redraw.
 * onDraw rebuilds the transform in a reused matrix and writes the transformed copy into a reused
 * path, so the model's own path is left unchanged.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.m_model.model.SVG;

import org.jetbrains.annotations.Nullable;

public final class SvgImageView extends View {
    @Nullable
    public SVG svg;
    public Path path;

    public final Paint paint;

    public final void setSvg(@Nullable SVG svg) {
        this.svg = svg;
        this.invalidate();
    }

    @Nullable
    public final SVG getSvg() {
        return this.svg;
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the model, its path and its rect are all present.
        if (canvas != null) {
            if (this.svg == null) {
                return;
            }

            Path path = this.svg.getPath();
            if (path != null) {
                RectF rect = this.svg.getRect();
                if (rect != null) {
                    int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                    int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
                    // The matrix is shared across draws, so it is cleared first so that no earlier
                    // scale or shift carries over.
                    matrix.reset();
                    // A uniform scale, the smaller of the two ratios, keeps the whole rect inside
                    // the content area. For example, content 200x100 with a 50x50 rect gives
                    // min(4, 2) = 2.
                    float scale = Math.min((float) contentWidth / rect.width(), (float) contentHeight / rect.height());
                    // Scaling about the rect's centre keeps that centre where it was.
                    matrix.setScale(scale, scale, rect.centerX(), rect.centerY());
                    // The shift is half the view size minus half the rect size. For a rect at the
                    // origin the centre is (w/2, h/2), so it lands at the view's midpoint.
                    matrix.postTranslate((float) this.getWidth() / (float) 2 - rect.width() / (float) 2, (float) this.getHeight() / (float) 2 - rect.height() / (float) 2);
                    path.transform(this.matrix, this.path);
                    canvas.drawPath(this.path, this.paint);
                }
            }
        }
    }

    public final Matrix matrix = new Matrix();


    public SvgImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#cccccc"));
    }

    public SvgImageView(@Nullable Context context) {
        this(context, null);
    }
}
