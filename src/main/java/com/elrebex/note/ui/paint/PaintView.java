/*
 * Shows one stored stroke. setDrawingInfo hands the stroke to a BrushPainter that was created in
 * colour mode and bound to this view, and onDraw lets that painter draw it. setPaintScale resizes
 * the stored stroke in place.
 */
package com.elrebex.note.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.editor.element.PaintElement;
import paint.render.BrushPainter;
import paint.render.BrushPainter.Stroke;

public class PaintView extends View {

    private BrushPainter paintEngine;
    private Stroke drawingInfo;

    public PaintView(Context context) {
        super(context);
        this.paintEngine = new BrushPainter(context, PaintType.COLOR);
        this.paintEngine.setView(this);
    }

    public PaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paintEngine = new BrushPainter(context, PaintType.COLOR);
        this.paintEngine.setView(this);
    }

    public void bindPaintElement(PaintElement paintElement) {
    }

    public Stroke getDrawingInfo() {
        return drawingInfo;
    }

    /**
     * Needs setDrawingInfo to have been called first, because the field is null until then.
     */
    public float getDrawingInfoSize() {
        return drawingInfo.width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paintEngine.draw(canvas);
    }

    public void setDrawingInfo(Stroke drawingInfo) {
        this.drawingInfo = drawingInfo;
        this.paintEngine.setStroke(drawingInfo);
        invalidate();
    }


    /**
     * Multiplies every point and the width of the stored stroke in place, then redraws. For
     * example, a scale of 2 moves (10,5) to (20,10) and turns width 3 into 6. Repeated calls
     * compound the scaling.
     */
    public void setPaintScale(float scale) {
        for (PointF point : drawingInfo.points) {
            point.x *= scale;
            point.y *= scale;
        }
        drawingInfo.width *= scale;
        invalidate();
    }
}
