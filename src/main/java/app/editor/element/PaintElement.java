/*
 * Shows one brush stroke as a movable, rotatable, scalable canvas element: a plain color line, a
 * tape strip, or a row or curve of repeated pattern images. A stroke arrives through onModelBound,
 * scaled by the stage scale, or through prepareAndLayout, which first fetches any missing pattern
 * bitmaps. layoutPaint then measures it with computeBounds, sizes the view, shifts the points into
 * local coordinates and places the element at the bounds' corner minus padding. createModelAtDepth
 * reverses that shift to write a PaintData, which duplicate reuses to clone. The loading flag is
 * set only by onModelBound and stays true afterwards; it stops computeBounds from moving the end
 * point and lets layoutPaint clear the dirty state.
 */
package app.editor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.PaintData;
import com.elrebex.note.R;
import com.elrebex.note.ui.paint.PaintType;
import com.elrebex.note.ui.paint.PaintView;

import app.common.BitmapCache;
import app.common.CacheHolder;
import app.common.GeometryUtils;
import app.common.KeyHolder;
import app.diary.LoadCallback;
import app.diary.StageEditor;
import app.diary.TemplateCache;
import app.undo.ElementTransformCommand;
import app.util.ScreenUtils;
import app.util.ToastUtils2;

import paint.render.BrushPainter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PaintElement extends BaseElement {
    /**
     * Fills the element and draws the stroke in local coordinates, with points relative to the
     * bounds' top-left corner.
     */
    public PaintView paintView;
    /**
     * Looks up pattern bitmaps by id; a null result is treated as not yet loaded.
     */
    public BitmapCache bitmapLoader;
    
    /**
     * Size last given to setSize; getWidth, getHeight and hitTest read it.
     */
    public float width;
    public float height;
    
    /**
     * Top-left of the drawing bounds minus the padding dimension, truncated to int; set in
     * layoutPaint.
     */
    public int offsetX;
    public int offsetY;

    /**
     * The laid-out copy of the stroke, with local points; createModelAtDepth serializes it.
     */
    public BrushPainter.Stroke paintData;
    public boolean loading = false;
    /**
     * Drawing-info size captured by saveTransform, then handed to the undo command as the earlier
     * scale.
     */
    public float drawScale = 1.0F;

    public PaintElement(Context context) {
        super(context, 128);

        paintView = new PaintView(context);
        paintView.bindPaintElement(this);
        addChildView(paintView);
        // Starts as MATCH_PARENT; setSize later replaces width and height with the stroke's
        // bounds.
        paintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTipsButtonVisible(true);

        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);

        getView().setRotationAndScaleButtonGravity(Gravity.BOTTOM | Gravity.RIGHT);
        getView().addTipsButton(R.drawable.element_operate_bar_btn_copy, Gravity.BOTTOM | Gravity.LEFT,
                this::duplicate);

        bitmapLoader = BitmapCache.getInstance();

        // A new element starts dirty; onModelBound clears this once a model is loaded.
        setDirty(true);
    }

    /**
     * Fills drawingBounds in unrotated stage coordinates according to the paint type. For straight
     * pattern and tape strokes it may add a second point to stroke.points.
     */
    public final void computeBounds(BrushPainter.Stroke stroke, RectF drawingBounds, Path pathBounds) {
        // A freehand pattern pads the path bounds by half the curve width, which is stroke.width
        // times (tallest loaded pattern height / 150). For example, width 30 and a 300px-tall
        // pattern give 60, so each side grows by 30.
        if (stroke.paintType == PaintType.PATTERN) {
            if (stroke.freehand) {
                float maxHeight = 0;
                for (String patternId : stroke.patterns) {
                    Bitmap pattern = bitmapLoader.getBitmap(patternId);
                    if (pattern == null) {
                        continue;
                    }
                    maxHeight = Math.max(maxHeight, pattern.getHeight());
                }
                float curveWidth = stroke.width * (maxHeight / 150f);

                pathBounds.computeBounds(drawingBounds, false);
                drawingBounds.left -= curveWidth / 2;
                drawingBounds.top -= curveWidth / 2;
                drawingBounds.right += curveWidth / 2;
                drawingBounds.bottom += curveWidth / 2;
            } else {
                // A straight line needs two points, so a single tap is doubled into a zero-length
                // line.
                if (stroke.points.size() == 1) {
                    stroke.points.add(new PointF(stroke.points.get(0).x, stroke.points.get(0).y));
                }

                float x1 = stroke.points.get(0).x;
                float y1 = stroke.points.get(0).y;
                float x2 = stroke.points.get(1).x;
                float y2 = stroke.points.get(1).y;

                double distance = GeometryUtils.distance(x1, y1, x2, y2);
                double angle = GeometryUtils.angleBetween(x1, y1, x2, y2);
                // On NaN input, drawingBounds is left as the caller passed it.
                if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2) || Double.isNaN(distance) || Double.isNaN(angle)) {
                    return;
                }

                float patternMaxHeight = 0;
                float[] newEndPoint = new float[2];
                float segmentEnd = 0;
                // Lay patterns one after another along the line until the next one would pass the end point
                for (int i = 0; ; i++) {
                    String patternId = stroke.patterns[i % stroke.patterns.length];
                    Bitmap pattern = bitmapLoader.getBitmap(patternId);
                    if (pattern == null) {
                        break;
                    }
                    // This simplifies to bitmapWidth * stroke.width / 150, and the height to
                    // stroke.width * bitmapHeight / 150. For example, a 300x150 bitmap at width 30
                    // gives 60x30.
                    float patternWidth = pattern.getWidth() / (float) pattern.getHeight() * stroke.width * (pattern.getHeight() / 150f);
                    float patternHeight = patternWidth * pattern.getHeight() / pattern.getWidth();
                    float segmentStart;
                    if (i == 0) {
                        segmentStart = x1 - patternWidth / 2f;
                        drawingBounds.left = segmentStart;
                    } else {
                        segmentStart = segmentEnd;
                    }
                    segmentEnd = segmentStart + patternWidth;
                    // Stops once the next pattern's centre would pass the end point. With the 60px
                    // patterns above and distance 100, the segments end at x1+30 and x1+90 and are
                    // kept; x1+150 gives 120 > 100 and stops. The right edge becomes x1+90 and the
                    // new end x becomes x1+61.
                    if (segmentEnd - x1 - patternWidth / 2f > distance) {
                        break;
                    }
                    patternMaxHeight = Math.max(patternMaxHeight, patternHeight);
                    drawingBounds.right = segmentEnd;

                    // The end point snaps to just past the centre of the last whole pattern, so
                    // the stored line matches what is drawn.
                    newEndPoint[0] = segmentStart + patternWidth / 2f + 1f;
                }
                // Adds one pixel of margin on each side of the row.
                drawingBounds.left -= 1f;
                drawingBounds.right += 1f;
                newEndPoint[1] = y1;

                // The height comes from the tallest accepted pattern, centred on the line.
                drawingBounds.top = y1 - patternMaxHeight / 2f;
                drawingBounds.bottom = y1 + patternMaxHeight / 2f;

                Matrix rotate = new Matrix();
                // Turns the horizontal box about the start point by the line's angle; mapRect
                // yields the axis-aligned box around the rotated rectangle.
                rotate.setRotate((float) angle, x1, y1);
                rotate.mapRect(drawingBounds);

                // While loading a saved model, the stored end point is kept as it was saved and is
                // not re-snapped.
                if (!loading) {
                    rotate.mapPoints(newEndPoint);
                    stroke.points.get(1).x = newEndPoint[0];
                    stroke.points.get(1).y = newEndPoint[1];
                }
            }


        } else if (stroke.paintType == PaintType.TAPE) {
            if (stroke.points.size() == 1) {
                stroke.points.add(new PointF(stroke.points.get(0).x, stroke.points.get(0).y));
            }

            float x1 = stroke.points.get(0).x;
            float y1 = stroke.points.get(0).y;
            float x2 = stroke.points.get(1).x;
            float y2 = stroke.points.get(1).y;

            double distance = GeometryUtils.distance(x1, y1, x2, y2);
            double angle = GeometryUtils.angleBetween(x1, y1, x2, y2);
            if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2) || Double.isNaN(distance) || Double.isNaN(angle)) {
                return;
            }


            // A tape is a strip stroke.width tall from the start point for the line's length. For
            // example, distance 100 and width 20 give x1..x1+100 by y1-10..y1+10 before rotation.
            drawingBounds.left = x1;
            drawingBounds.top = y1 - stroke.width / 2;
            drawingBounds.right = (float) (x1 + distance);
            drawingBounds.bottom = y1 + stroke.width / 2;

            Matrix rotate = new Matrix();
            rotate.setRotate((float) angle, x1, y1);
            rotate.mapRect(drawingBounds);
        } else {
            // A colour stroke pads its path bounds by half the stroke width on every side; a width
            // of 10 adds 5 each way.
            pathBounds.computeBounds(drawingBounds, false);
            drawingBounds.left -= stroke.width / 2;
            drawingBounds.top -= stroke.width / 2;
            drawingBounds.right += stroke.width / 2;
            drawingBounds.bottom += stroke.width / 2;
        }
    }

    /**
     * Clones the stroke through its own model into a new element, offset 25dp down and right, and
     * selects it. It does nothing without an editor or when createModel yields null.
     */
    public final void duplicate() {
        if (getEditor() == null) {
            return;
        }

        PaintData paintData = (PaintData) createModel(null, null);
        if (paintData == null) {
            return;
        }

        PaintElement paintElement = new PaintElement(getContext3());
        paintElement.onModelBound(paintData, null, getEditor());

        getEditor().addElement(paintElement);
        paintElement.setLeft2(getLeft() + ScreenUtils.dp2px(25f));
        paintElement.setTop2(getTop() + ScreenUtils.dp2px(25f));
        getEditor().setSelected(paintElement);
    }

    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }

    /**
     * Does nothing for a null or empty stroke. Otherwise it sizes and places the element and
     * stores the local copy in paintData.
     */
    public final void layoutPaint(BrushPainter.Stroke stroke) {
        if (stroke == null || stroke.points == null || stroke.points.isEmpty()) {
            return;
        }

        Path pathBounds = new Path();
        for (int i = 0; i < stroke.points.size(); i++) {
            PointF point = stroke.points.get(i);
            if (i == 0) {
                pathBounds.moveTo(point.x, point.y);
                if (stroke.points.size() == 1) {
                    // A lone point becomes a zero-length segment so the path still has bounds at
                    // that spot.
                    pathBounds.lineTo(point.x, point.y);
                }
            } else {
                pathBounds.lineTo(point.x, point.y);
            }
        }

        RectF drawingBounds = new RectF();
        computeBounds(stroke, drawingBounds, pathBounds);

        setSize(drawingBounds.width(), drawingBounds.height());

        // Shifts every point so the bounds' top-left becomes the origin of the paint view.
        List<PointF> pointFList = new ArrayList<>();
        for (PointF point : stroke.points) {
            PointF newPoint = new PointF();
            newPoint.x = point.x - drawingBounds.left;
            newPoint.y = point.y - drawingBounds.top;
            pointFList.add(newPoint);
        }
        BrushPainter.Stroke copyStroke = stroke.copy();
        copyStroke.points = pointFList;
        paintView.setDrawingInfo(copyStroke);

        int rectPadding = getResources().getDimensionPixelSize(R.dimen.paint_rect_padding);
        // The padding is subtracted here and added back in createModelAtDepth. For example, bounds
        // left 100 and padding 8 give offsetX 92, and a point at x 130 is stored as 30. Saving
        // without a move gives 30 + 92 + 8 = 130 again.
        offsetX = (int) (drawingBounds.left - rectPadding);
        offsetY = (int) (drawingBounds.top - rectPadding);
        setLeft2(offsetX);
        setTop2(offsetY);
        paintData = copyStroke;

        // Layout done while loading a model is not an edit, so the element is not left dirty.
        if (loading) {
            setDirty(false);
        }
    }

    /**
     * Colour strokes are laid out at once. Other types first download every pattern id missing
     * from the cache, then lay out in onComplete. On error only a toast is shown and no layout
     * happens.
     */
    public void prepareAndLayout(final BrushPainter.Stroke stroke) {
        if (stroke == null) {
            return;
        }

        if (stroke.paintType == PaintType.COLOR) {
            layoutPaint(stroke);
        } else {
            List<String> needDownloadIds = new ArrayList<>();
            for (String patternId : stroke.patterns) {
                if (bitmapLoader.getBitmap(patternId) == null) {
                    needDownloadIds.add(patternId);
                }
            }

            if (needDownloadIds.size() > 0) {
                TemplateCache.getInstance().downloadAll(needDownloadIds, new LoadCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        ToastUtils2.showToast(error);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        layoutPaint(stroke);
                    }
                });
            } else {
                layoutPaint(stroke);
            }
        }
    }

    public void setScale(float scale) {
        // Divides the requested scale by the current drawing-info size to get the relative factor
        // the paint view applies.
        float diffScale = scale / paintView.getDrawingInfoSize();
        paintView.setPaintScale(diffScale);
    }

    @Override
    public boolean isStretchable() {
        return getView().isStretchable();
    }

    @Override
    public BaseModel createModelAtDepth(CacheHolder cacheHolder, Set<Integer> usedResListRef, int zOrder) {
        PaintData paintData = new PaintData();

        if (this.paintData != null && this.paintData.points.size() > 0) {
            paintData.setType(this.paintData.paintType.value);

            if (!TextUtils.isEmpty(this.paintData.color)) {
                paintData.setColor(this.paintData.color);
            }

            if (this.paintData.patterns != null) {
                paintData.setImages(Arrays.asList(this.paintData.patterns));
            }

            List<PointF> pointFList = new ArrayList<>();
            int rectPadding = getResources().getDimensionPixelSize(R.dimen.paint_rect_padding);
            for (PointF point : this.paintData.points) {
                if (Float.isNaN(point.x) || Float.isNaN(point.y)) {
                    continue;
                }
                PointF newPoint = new PointF();
                // Converts local points back to stage coordinates from the element's current
                // position plus padding, so moves made since layout are included.
                newPoint.x = point.x + (getLeft() + rectPadding);
                newPoint.y = point.y + (getTop() + rectPadding);
                pointFList.add(newPoint);
            }
            if (pointFList.size() == 0) {
                return null;
            }

            paintData.setPoints(pointFList);
            paintData.setResId(this.paintData.startTime);
            paintData.setSize(this.paintData.width);
            paintData.setRotate(getRotation());
            // Freehand is stored as the integer 1, straight as 0.
            paintData.setIsCurve(this.paintData.freehand ? 1 : 0);
        }

        return paintData;
    }

    @Override
    public void onModelBound(BaseModel baseModel, KeyHolder keyHolder, StageEditor stageEditor) {
        // Set before layout so computeBounds keeps the saved end point and layoutPaint does not
        // mark the element dirty.
        loading = true;
        if (baseModel instanceof PaintData) {
            float stageScale = stageEditor.getScale();
            PaintData paintData = (PaintData) baseModel;
            BrushPainter.Stroke stroke = new BrushPainter.Stroke();
            stroke.paintType = PaintType.getMode(paintData.getType());
            stroke.color = paintData.getColor();

            stroke.points = paintData.getPoints();
            // The saved points and width are scaled in place from model units into stage pixels by
            // the stage scale.
            for (PointF point : stroke.points) {
                point.x *= stageScale;
                point.y *= stageScale;
            }

            stroke.startTime = paintData.getResId();

            stroke.width = paintData.getSize() * stageScale;

            if (paintData.getImages() != null) {
                stroke.patterns = paintData.getImages().toArray(new String[paintData.getImages().size()]);
            }

            stroke.freehand = paintData.getIsCurve() == 1;

            // Tape strokes drop any stored colour.
            if (paintData.getType().equals(PaintType.TAPE.value)) {
                stroke.color = null;
            }

            prepareAndLayout(stroke);
            // Rotation is applied after layout, around the element already placed at its bounds.
            rotateBy(paintData.getRotate());
        }

        setDirty(false);
    }

    @Override
    public void refresh() {
        normalizeRotation();
        app.undo.ElementTransformCommand elementTransformCommand = new app.undo.ElementTransformCommand(this, transform, captureCurrentTransform(), drawScale, paintView.getDrawingInfoSize());
        getEditor().recordCommand(elementTransformCommand);
    }

    @Override
    public void saveTransform() {
        // Captures the drawing scale before the base class stores the transform, so both describe
        // the same starting state.
        drawScale = paintView.getDrawingInfoSize();
        super.saveTransform();
    }

    @Override
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        ViewGroup.LayoutParams layoutParams = paintView.getLayoutParams();
        if (layoutParams == null) {
            // Sizes are rounded up so the view never clips a fractional edge; 10.2 becomes 11.
            layoutParams = new ViewGroup.LayoutParams((int) Math.ceil(this.width), (int) Math.ceil(this.height));
        } else {
            layoutParams.width = (int) Math.ceil(this.width);
            layoutParams.height = (int) Math.ceil(this.height);
        }

        paintView.setLayoutParams(layoutParams);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    //新的scale
    @Override
    public boolean hitTest(float scale, float rotateDiff) {
        if (centerX == 0 || centerY == 0) {
            updateCenter();
        }
        float width = this.width * scale;
        float height = this.height * scale;

        int rectPadding = getResources().getDimensionPixelSize(R.dimen.paint_rect_padding);

        ViewGroup wrapView = getView();

        setSize(width, height);
        ViewGroup.LayoutParams paintRect = paintView.getLayoutParams();
        wrapView.setX(centerX - (paintRect.width / 2f + rectPadding));
        wrapView.setY(centerY - (paintRect.height / 2f + rectPadding));

        paintView.setPaintScale(scale);

        wrapView.requestLayout();

        setDirty(true);

        return true;
    }

}
