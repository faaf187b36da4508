/*
 * Turns single-finger touches into brush strokes drawn by a BrushPainter and reports the start and
 * end of each stroke to a DrawingListener. The down, move and up events go to the painter, and
 * each event triggers a redraw. A finished stroke goes to the listener and is then cleared on a
 * later main-thread message. setPaintMaterialModel sets up the painter's mode, colour, pattern
 * images and id from a brush material. A second finger that lands before a stroke starts cancels
 * drawing for that gesture.
 */
package com.elrebex.note.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.elrebex.m_model.materialModel.PaintMaterialModel;

import app.util.ColorUtils;
import paint.render.BrushPainter;
import paint.render.BrushPainter.Stroke;

public class PaintPanel extends View {

    private PaintType paintType;

    private PaintMaterialModel paintMaterialModel;

    private BrushPainter paintEngine;
    private DrawingListener drawingListener;

    private float downX;
    private float downY;
    /**
     * True once a stroke has started in the current gesture. That happens at ACTION_DOWN for
     * non-tape brushes, or once movement passes touchSlop. After that, extra fingers no longer
     * cancel the gesture.
     */
    private boolean dragging = false;
    private boolean editable = true;
    /**
     * Set when a second finger lands before a stroke starts. It stays set until the next
     * ACTION_UP, which clears it instead of ending a stroke.
     */
    private boolean multiTouch = false;

    /**
     * Distance in pixels that a tape gesture must travel before it counts as a stroke.
     */
    private int touchSlop;

    public PaintPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs first so that paintEngine exists before any getter or touch event uses it.
        setMode(PaintType.COLOR);
        // 获取touchSlop
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Returns the painter's freehand flag, the same flag that setCurveMode and
     * setPaintMaterialModel write.
     */
    public boolean hasPaint() {
        return paintEngine.isFreehand();
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean getCanChangedColor() {
        return paintMaterialModel != null && paintMaterialModel.getCanChangeColor();
    }

    public String getColor() {
        return paintEngine.getColor();
    }

    public PaintMaterialModel getPaintMaterialModel() {
        return paintMaterialModel;
    }

    public PaintType getPaintMode() {
        return paintType;
    }

    public PaintType getPaintType() {
        return paintType;
    }

    public float getPaintWidth() {
        return paintEngine.getStrokeWidth();
    }

    /**
     * The resource id is kept in the painter's start-time field, which setResId and
     * setPaintMaterialModel write.
     */
    public long getResId() {
        return paintEngine.getStartTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paintEngine.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures that are not yet dragging are dropped here. Once a stroke has begun, extra
        // pointers are ignored and the stroke keeps following event.getX/getY.
        if (event.getPointerCount() > 1 && !dragging) {
            // 当多指触碰时，不产生画笔效果
            multiTouch = true;
            return false;
        }
        // Returns false so that touches pass through to views below while the panel is not
        // editable.
        if (!editable) {
            return editable;
        }
        // Masking the action lets ACTION_POINTER_DOWN and ACTION_POINTER_UP arrive as their own
        // codes, which fall out of the switch untouched.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                if (!multiTouch) {
                    // With a tape brush, a plain tap never calls onDrawingStart, but onDown still
                    // reaches the painter.
                    if (paintType != PaintType.TAPE) {
                        dragging = true;
                        // 对于非胶带笔刷，ACTION_DOWN就生成笔画
                        if (drawingListener != null) {
                            drawingListener.onDrawingStart();
                        }
                    }
                    paintEngine.onDown(event);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (multiTouch) {
                    // 多点触控不做任何处理
                    break;
                }
                if (!dragging) {
                    // Example: with a touchSlop of 16px, a move from (0,0) to (10,14) is about
                    // 17.2px away, so dragging starts on that event.
                    double distance = distance(downX, downY, event.getX(), event.getY());
                    if (distance > touchSlop) {
                        dragging = true;
                        // 手势位移超过阈值生成笔画
                        if (drawingListener != null) {
                            drawingListener.onDrawingStart();
                        }
                        paintEngine.onMove(event);
                    }
                } else {
                    paintEngine.onMove(event);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                if (!multiTouch) {
                    // 非多点触控时才做处理
                    paintEngine.onUp(event);
                    if (drawingListener != null) {
                        drawingListener.onDrawingEnd(paintEngine.getStroke());
                    }
                    // 在下一个主线程消息中清空笔画
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            paintEngine.setStroke(null);
                            invalidate();
                        }
                    });
                } else {
                    // An up that ends a multi-finger gesture only resets the flag, so the next
                    // ACTION_DOWN can draw again.
                    multiTouch = false;
                }
                break;
            }
        }
        return editable;
    }

    public void setAlpha(int alpha) {
    }

    /**
     * The painter stores colours as hex strings, so the ARGB int is converted first.
     */
    public void setColor(int color) {
        String hexColor = ColorUtils.toHexColor(color);
        this.paintEngine.setColor2(hexColor);
    }

    public void setCurveMode(boolean curveMode) {
        paintEngine.setFreehand(curveMode);
    }

    /**
     * Hides the panel when it is not editable and drops any stroke in progress.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        setVisibility(editable ? VISIBLE : GONE);
        paintEngine.setStroke(null);
    }

    public void setImageResUrls(String[] imageUrls) {
        this.paintEngine.setPatterns(imageUrls);
    }

    /**
     * The painter is created once, on the first call. Later calls only switch its type.
     */
    public void setMode(PaintType paintType) {
        this.paintType = paintType;
        if (paintEngine == null) {
            paintEngine = new BrushPainter(getContext(), paintType);
        }
        paintEngine.setPaintType(paintType);
    }

    public void setOnDrawingListener(DrawingListener l) {
        this.drawingListener = l;
    }

    public void setPaintMaterialModel(PaintMaterialModel paintMaterialModel) {
        // Freehand is switched off only for the first model assigned, and only if that model
        // allows colour changes.
        if (this.paintMaterialModel == null && paintMaterialModel.getCanChangeColor()) {
            paintEngine.setFreehand(false);
        }
        this.paintMaterialModel = paintMaterialModel;
        // Types are matched by their string value. A value that matches none of these three
        // branches, such as "line", leaves the mode unchanged.
        if (PaintType.COLOR.value.equals(paintMaterialModel.getPaintType())) {
            // 颜色库
            setMode(PaintType.COLOR);
            // A colour that is already set wins. The model's colour is used only when the painter
            // has none.
            if (TextUtils.isEmpty(this.paintEngine.getColor())) {
                paintEngine.setColor2(paintMaterialModel.getColor());
            }
        } else if (PaintType.PATTERN.value.equals(paintMaterialModel.getPaintType())) {
            // 图案笔刷
            setMode(PaintType.PATTERN);
            // Pattern and tape brushes draw from images, so the colour is cleared.
            paintEngine.setColor2(null);
        } else if (PaintType.TAPE.value.equals(paintMaterialModel.getPaintType())) {
            // 胶带笔刷
            setMode(PaintType.TAPE);
            paintEngine.setColor2(null);
        }

        if (paintMaterialModel.getDownloadUrl() != null) {
            paintEngine.setPatterns(paintMaterialModel.getDownloadUrl().toArray(new String[paintMaterialModel.getDownloadUrl().size()]));
        }

        // Stores the paint id as the start time, which getResId then returns.
        paintEngine.setStartTime(paintMaterialModel.getPaintId());
    }

    public void setPaintWidth(float width) {
        this.paintEngine.setStrokeWidth(width);
    }

    public void setResId(long resId) {
        paintEngine.setStartTime(resId);
    }

    /**
     * onDrawingStart fires once per stroke, when dragging begins. onDrawingEnd fires on every
     * single-pointer ACTION_UP and receives the painter's current stroke.
     */
    public interface DrawingListener {
        void onDrawingEnd(Stroke stroke);

        void onDrawingStart();
    }
}
