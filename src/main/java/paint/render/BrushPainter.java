/*
 * BrushPainter turns one touch gesture into a Stroke and renders it on a Canvas in one of three
 * styles: a solid color line (smoothed freehand or straight), pattern bitmaps (stamped at freehand
 * points or tiled along a straight segment), or tape (one bitmap tiled and clipped along a
 * segment). onDown records the start point and calls beginStroke, which snapshots the painter's
 * current width, color, patterns, type and freehand flag into a new Stroke. onMove then appends or
 * moves points, and onUp may throw away a tape stroke that is too short. draw chooses a renderer
 * from stroke.paintType and the painter's freehand flag. fillPaint is shared state: its color
 * filter is set in beginStroke and setStroke and read by the pattern and tape renderers.
 */
package paint.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrebex.note.ui.paint.PaintType;
import com.elrebex.note.ui.paint.PaintView;

import app.AppConfig;
import app.common.GeometryUtils;
import app.common.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class BrushPainter
{
    /**
     * Data for one stroke. copy() is shallow: the copy shares the same points list and patterns
     * array, so adding or moving points in one changes the other.
     */
    public static class Stroke
    {
        public String color = null;
        public float width;
        public boolean freehand;// 是否手绘
        public List<PointF> points;
        public PaintType paintType;
        public String[] patterns;
        public long startTime;

        public Stroke copy()
        {
            Stroke stroke = new Stroke();
            stroke.width = this.width;
            stroke.color = this.color;
            stroke.paintType = paintType;
            stroke.startTime = this.startTime;
            stroke.points = this.points;
            stroke.patterns = this.patterns;
            stroke.freehand = this.freehand;
            return stroke;
        }
    }

    /**
     * Shared BitmapCache singleton that loadBitmap reads pattern and tape images from, keyed by
     * the pattern strings.
     */
    public BitmapCache bitmapLoader;

    public PaintView view;

    public long startTime;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    /**
     * Decides both how onMove collects points and which renderer draw picks; setStroke overwrites
     * it with the stroke's own flag.
     */
    public boolean freehand = true;// 是否手绘
    public boolean drawing = false;// 是否正在画.
    /**
     * Scaled touch slop from ViewConfiguration; onUp discards tape strokes shorter than this
     * distance.
     */
    public int touchSlop;
    public Paint fillPaint;
    /**
     * Used only for color strokes; drawSmoothLine and drawStraightLine reset its width each time
     * and its color whenever the stroke has one.
     */
    public Paint strokePaint;
    /**
     * Translucent grey paint, used to draw a plain tape line when no tape bitmap can be loaded.
     */
    public Paint guidePaint;
    public float strokeWidth = AppConfig.DEFAULT_STROKE_WIDTH;
    public PaintType paintType;
    /**
     * Color string parsed with Color.parseColor; when null or empty, the line paint keeps its last
     * color and pattern bitmaps are left untinted.
     */
    public String color = null;
    public String[] patterns;
    /**
     * The stroke being drawn or shown; it is null before the first onDown and after onUp discards
     * a tape stroke.
     */
    public Stroke stroke;
    public PaintFlagsDrawFilter drawFilter;

    public BrushPainter(Context context, PaintType paintType)
    {
        this.paintType = paintType;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        guidePaint = new Paint(fillPaint);
        guidePaint.setColor(Color.parseColor("#66cccccc"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Applied to the canvas in draw so that bitmaps and paths are filtered, dithered and
        // anti-aliased, whatever flags the canvas already had.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        bitmapLoader = BitmapCache.getInstance();
    }

    /**
     * Starts a new stroke at startX/startY, so onDown must set those first. Settings changed after
     * this call only affect the next stroke.
     */
    public final void beginStroke()
    {
        drawing = true;
        stroke = new Stroke();

        stroke.points = new ArrayList<>();
        PointF startPointF = new PointF(startX, startY);
        stroke.points.add(startPointF);
        // Straight strokes and color strokes start with two equal points. In straight mode, onMove
        // then moves index 1 as the end point. For a freehand color tap, the duplicate lets
        // drawSmoothLine draw a dot.
        if (!freehand || paintType == PaintType.COLOR)
        {
            stroke.points.add(new PointF(startX, startY));
        }

        stroke.width = getStrokeWidth();
        stroke.startTime = startTime;
        stroke.freehand = freehand;
        stroke.color = color;

        // Any other paint type leaves stroke.paintType null, and draw then renders nothing for the
        // stroke.
        if (paintType == PaintType.COLOR)
        {
            stroke.paintType = paintType;
        } else if (paintType == PaintType.PATTERN)
        {
            stroke.paintType = paintType;
            stroke.patterns = patterns;
        } else if (paintType == PaintType.TAPE)
        {
            stroke.patterns = patterns;
            stroke.paintType = paintType;
        }

        // SRC_IN tints the visible pixels of the pattern bitmaps with the stroke color while
        // keeping their alpha shape. The filter also stays on fillPaint for tape drawing.
        if (stroke.paintType == PaintType.PATTERN && ! TextUtils.isEmpty(stroke.color))
        {
            int color = Color.parseColor(this.stroke.color);
            fillPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else
        {
            fillPaint.setColorFilter(null);
        }
    }

    public void onDown(MotionEvent event)
    {
        // drawing is cleared right before the check, so every down starts a new stroke and
        // replaces the reference to the old one.
        drawing = false;
        startX = lastX = event.getX();
        startY = lastY = event.getY();

        if (!drawing)
        {
            beginStroke();
        }
    }

    /**
     * Dispatches on the stroke's type but on the painter's freehand flag. Tape ignores freehand
     * and is always drawn as a segment from point 0 to point 1.
     */
    public void draw(Canvas canvas)
    {
        if (stroke == null)
        {
            return;
        }

        canvas.setDrawFilter(drawFilter);
        if (stroke.paintType == PaintType.COLOR)
        {// 颜色
            if (isFreehand())
            {
                drawSmoothLine(canvas, stroke);
            } else
            {
                drawStraightLine(canvas, stroke);
            }
        } else if (stroke.paintType == PaintType.PATTERN)
        {
            if (isFreehand())
            {
                drawPatternFreehand(canvas, stroke);
            } else
            {
                drawPatternStraight(canvas, stroke);
            }
        } else if (stroke.paintType == PaintType.TAPE)
        {// 胶带
            drawTape(canvas, stroke);
        }
    }

    /**
     * Uses each recorded point as a quadratic control point and ends each segment at the midpoint
     * between that point and the next, which rounds the corners. For (0,0),(10,0),(10,10) this
     * gives moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5). The path stops at the last midpoint,
     * not at the last point.
     */
    public final void drawSmoothLine(Canvas canvas, Stroke stroke)
    {
        if (! TextUtils.isEmpty(stroke.color))
        {
            int color = Color.parseColor(stroke.color);
            strokePaint.setColor(color);
        }

        strokePaint.setStrokeWidth(stroke.width);
        if (stroke.points == null || stroke.points.size() == 0)
        {
            return;
        }

        PointF startPointF = stroke.points.get(0);
        //如果只有一个点，则画这一个点
        if (stroke.points.size() == 1)
        {
            canvas.drawPoint(startPointF.x, startPointF.y, strokePaint);
            return;
        }

        PointF endPointF = stroke.points.get(stroke.points.size() - 1);
        //如果有两个点且两点相同，则画一个点
        if (stroke.points.size() == 2 && startPointF.equals(endPointF))
        {
            canvas.drawPoint(startPointF.x, startPointF.y, strokePaint);
            return;
        }

        Path path = new Path();
        for (int i = 0; i < stroke.points.size(); i++)
        {
            PointF pointF = stroke.points.get(i);
            float xPos = pointF.x;
            float yPos = pointF.y;
            if (i == 0)
            {// 第一个点直接画
                path.moveTo(xPos, yPos);
            } else
            {// 后面的后用二次贝塞尔曲线
                PointF previousPointF = stroke.points.get(i - 1);
                float previousX = previousPointF.x;
                float previousY = previousPointF.y;
                path.quadTo(previousX, previousY, (xPos + previousX) / 2, (yPos + previousY) / 2);
            }
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Only points 0 and 1 are used. In straight mode onMove keeps moving point 1, so the line runs
     * from the down position to the latest touch.
     */
    public final void drawStraightLine(Canvas canvas, Stroke stroke)
    {
        if (! TextUtils.isEmpty(stroke.color))
        {
            int color = Color.parseColor(stroke.color);
            strokePaint.setColor(color);
        }

        strokePaint.setStrokeWidth(stroke.width);
        if (stroke.points == null || stroke.points.size() == 0)
        {
            return;
        }

        if (stroke.points.size() == 1)
        {
            canvas.drawPoint(stroke.points.get(0).x, stroke.points.get(0).y, strokePaint);
            return;
        }
        
        float startX = stroke.points.get(0).x;
        float startY = stroke.points.get(0).y;
        float endX = stroke.points.get(1).x;
        float endY = stroke.points.get(1).y;

        //非手绘模式下，第一个和第二个一样，画出一个点
        if ((startX == endX) && (startY == endY))
        {
            canvas.drawPoint(stroke.points.get(0).x, stroke.points.get(0).y, strokePaint);
            return;
        }

        canvas.drawLine(startX, startY, endX, endY, strokePaint);
    }

    /**
     * Stamps one bitmap centered on each point, cycling through patterns by point index. Its size
     * works out to bitmapWidth*width/150 by bitmapHeight*width/150. For a 300x150 bitmap and width
     * 30, that is a 60x30 rect.
     */
    public final void drawPatternFreehand(Canvas canvas, Stroke stroke)
    {
        List<PointF> points = stroke.points;
        String[] patterns = stroke.patterns;

        for (int i = 0; i < points.size(); i++)
        {
            PointF pointF = points.get(i);
            float x = pointF.x;
            float y = pointF.y;

            if (patterns == null || patterns.length <= 0)
            {
                continue;
            }
            Bitmap bitmap = loadBitmap(patterns[i % patterns.length]);

            if (bitmap == null)
            {
                continue;
            }

            // Same tile-width formula as canAddPattern, which spaces the points during onMove by
            // these widths.
            float right = (float) bitmap.getWidth() / bitmap.getHeight() * stroke.width * (bitmap.getHeight() / 150f);
            float bottom = bitmap.getHeight() * right / bitmap.getWidth();

            canvas.drawBitmap(bitmap, null, new RectF(x - right / 2, y - bottom / 2, x + right / 2, y + bottom / 2), fillPaint);
        }
    }

    /**
     * 长条 横向纹理 / 越长单位像素重复越多，这么做啊纹理不容易被拉伸
     */
    public final void drawPatternStraight(Canvas canvas, Stroke stroke)
    {
        if (stroke.points == null || stroke.points.size() == 0 || stroke.width <= 0)
        {
            return;
        }
        if (stroke.points.size() == 1)
        {
            // A lone point is duplicated into the stroke's own list, so this and later draws see a
            // zero-length segment that still shows the first tile.
            stroke.points.add(new PointF(stroke.points.get(0).x, stroke.points.get(0).y));
        }
        float x1 = stroke.points.get(0).x;
        float y1 = stroke.points.get(0).y;
        float x2 = stroke.points.get(1).x;
        float y2 = stroke.points.get(1).y;
        String[] patterns = stroke.patterns;
        double d = GeometryUtils.distance(x1, y1, x2, y2);
        double degrees = GeometryUtils.angleBetween(x1, y1, x2, y2);

        if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2) || Double.isNaN(d) || Double.isNaN(degrees))
        {
            return;
        }

        canvas.save();
        // canvas.rotate takes degrees, so angleBetween's result is used directly. Tile rects are
        // then computed as if the segment were horizontal from x1.
        canvas.rotate((float) degrees, x1, y1);
        float right = 0;
        int i = 0;
        float left;
        for (; ; )
        {
            Bitmap bitmap = loadBitmap(patterns[i % patterns.length]);
            if (bitmap == null)
            {
                break;
            }
            float singleWidth = (float) bitmap.getWidth() / bitmap.getHeight() * stroke.width * (bitmap.getHeight() / 150f);
            float singleHeight = bitmap.getHeight() * singleWidth / bitmap.getWidth();
            if (i == 0)
            {
                right = x1 - singleWidth / 2;
            }
            left = right;
            right += singleWidth;
            float top = y1 - singleHeight / 2;
            float bottom = y1 + singleHeight / 2;
            // right minus half the current tile width is that tile's center. With 60-wide tiles
            // and d = 100, centers 0 and 60 are drawn, and center 120 ends the loop. A tile that
            // fails to load also ends the loop.
            if (right - x1 - singleWidth / 2 > d)
            {
                break;
            }

            canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), fillPaint);
            i++;
        }
        canvas.restore();
    }

    /**
     * Tiles the first pattern bitmap along the segment at a thickness of width*bitmapHeight/150,
     * keeping the bitmap's aspect ratio for each tile's length. The last tile is cut to the
     * remaining length by cropping its source, so it is not squeezed.
     */
    public final void drawTape(Canvas canvas, Stroke stroke)
    {// 胶带
        if (stroke.points.size() <= 1)
        {
            return;
        }
        float startX = stroke.points.get(0).x;
        float startY = stroke.points.get(0).y;
        float endX = stroke.points.get(1).x;
        float endY = stroke.points.get(1).y;

        if ((startX == endX) && (startY == endY))
        {
            return;
        }

        double distance = GeometryUtils.distance(startX, startY, endX, endY);
        double degrees = GeometryUtils.angleBetween(startX, startY, endX, endY);

        if (Float.isNaN(startX) || Float.isNaN(startY) || Float.isNaN(endX) || Float.isNaN(endY) || Double.isNaN(distance) || Double.isNaN(degrees))
        {
            return;
        }
        String[] patterns = stroke.patterns;
        Bitmap bitmap = null;
        if (patterns != null && patterns.length >= 1)
        {
            bitmap = loadBitmap(patterns[0]);
        }
        if (bitmap == null)
        {
            guidePaint.setStrokeWidth(stroke.width);
            canvas.drawLine(startX, startY, endX, endY, guidePaint);
        } else
        {
            // Here width is the tape's thickness across the segment and height is one tile's
            // length along it. For a 200x100 bitmap and stroke width 30, thickness is 20 and tile
            // length is 40.
            float width = stroke.width * (bitmap.getHeight() / 150f);
            float height = (float) bitmap.getWidth() / bitmap.getHeight() * width;
            canvas.save();
            canvas.rotate((float) degrees, startX, startY);
            float right = 0;
            int i = 0;
            float left;
            float top;
            float bottom;
            boolean last = false;
            // The height > 0 check keeps a zero tile length from looping forever, since right
            // would never advance.
            while (! last && height > 0)
            {
                if (i == 0)
                {
                    left = startX;
                    right = startX + height;
                } else
                {
                    left = right;
                    right += height;
                }
                top = startY - width / 2;
                bottom = startY + width / 2;

                //最后一个纹理
                Rect srcRect = null;
                // With tile length 40 and distance 100, the tiles are [0,40], [40,80] and
                // [80,100]. The last one uses source width 200*(20/40)=100 pixels, the left half
                // of the bitmap.
                if (right >= (startX + distance))
                {
                    last = true;
                    right = (float) (startX + distance);
                    srcRect = new Rect(0, 0, (int) (bitmap.getWidth() * ((right - left) / height)), bitmap.getHeight());
                }

                canvas.drawBitmap(bitmap, srcRect, new RectF(left, top, right, bottom), fillPaint);
                i++;
            }
            canvas.restore();
        }
    }

    public String getColor()
    {
        return color;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    public float getStrokeWidth()
    {
        return strokeWidth;
    }

    /**
     * Synchronized on the painter, so lookups from different threads go to the cache one at a
     * time. A null or empty key returns null without asking the cache.
     */
    public final synchronized Bitmap loadBitmap(String imageUrl)
    {
        if (TextUtils.isEmpty(imageUrl))
        {
            return null;
        }
        return bitmapLoader.getBitmap(imageUrl);
    }

    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Requests a redraw of the attached view, and does nothing before setView has been called.
     */
    public final void invalidateView()
    {
        View view = this.view;
        if (view != null)
        {
            view.invalidate();
        }
    }

    public boolean isFreehand()
    {
        return freehand;
    }

    /**
     * Returns true when (x,y) is at least the average of two tile widths away from the last point.
     * Those are the tile at the current last index and the tile for the next index, so stamps sit
     * edge to edge. With both 60 wide, the next point must be 60 or more away. A tile that fails
     * to load counts as width 0.
     */
    public final boolean canAddPattern(float x, float y)
    {
        if (stroke.points == null)
        {
            return false;
        }

        float width1 = 0;
        List<PointF> points = stroke.points;
        int currIndex = points.size();
        String[] patterns = stroke.patterns;
        Bitmap bitmap = loadBitmap(patterns[currIndex % patterns.length]);
        if (bitmap != null)
        {
            width1 = (float) bitmap.getWidth() / bitmap.getHeight() * stroke.width * (bitmap.getHeight() / 150f);
        }

        float width2 = 0;
        if (points.size() > 0)
        {
            int lastIndex = points.size() - 1;
            patterns = stroke.patterns;
            bitmap = loadBitmap(patterns[lastIndex % patterns.length]);
            if (bitmap != null)
            {
                width2 = (float) bitmap.getWidth() / bitmap.getHeight() * stroke.width * (bitmap.getHeight() / 150f);
            }
        }

        return points.size() > 0 &&
                GeometryUtils.distance(points.get(points.size() - 1).x, points.get(points.size() - 1).y, x, y) >= (width1 + width2) / 2;
    }

    public void onMove(MotionEvent event)
    {
        if (!drawing || stroke == null)
        {
            return;
        }

        float xPos = event.getX();
        float yPos = event.getY();

        // Freehand color and pattern strokes grow by adding points; every other case keeps exactly
        // two points: start and current.
        if (freehand && paintType != PaintType.TAPE)
        {
            if (paintType == PaintType.PATTERN)
            {
                if (canAddPattern(xPos, yPos))
                {
                    PointF pointF = new PointF(xPos, yPos);
                    stroke.points.add(pointF);
                }
            } else
            {
                // Repeated identical positions are skipped so that consecutive points differ,
                // which drawSmoothLine relies on when checking its two-point dot case.
                PointF pointF = null;
                if (stroke.points.size() != 0)
                {
                    PointF lastPoint = stroke.points.get(stroke.points.size() - 1);
                    if (xPos != lastPoint.x || yPos != lastPoint.y)
                    {
                        pointF = new PointF(xPos, yPos);
                    }
                } else
                {
                    pointF = new PointF(xPos, yPos);
                }
                if (pointF != null)
                {
                    stroke.points.add(pointF);
                }
            }
        } else
        {
            // Freehand tape begins with one point, so the first move adds the end point and later
            // moves update it in place.
            if (stroke.points.size() == 1)
            {
                PointF pointF = new PointF(xPos, yPos);
                stroke.points.add(pointF);
            } else
            {
                PointF pointF = stroke.points.get(stroke.points.size() - 1);
                pointF.set(xPos, yPos);
            }
        }
        lastX = xPos;
        lastY = yPos;
    }

    public void setView(PaintView view)
    {
        this.view = view;
    }

    public void setFreehand(boolean value)
    {
        freehand = value;
    }

    /**
     * Shows an existing stroke. It copies the stroke's freehand flag so draw picks the matching
     * renderer, and rebuilds the pattern tint from the stroke's color. A null stroke leaves
     * freehand and the filter unchanged but still triggers a redraw.
     */
    public void setStroke(Stroke stroke)
    {
        this.stroke = stroke;
        if (stroke != null)
        {
            this.freehand = stroke.freehand;
            if (this.stroke.paintType == PaintType.PATTERN && ! TextUtils.isEmpty(this.stroke.color))
            {
                int color = Color.parseColor(this.stroke.color);
                fillPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else
            {
                fillPaint.setColorFilter(null);
            }
        }
        invalidateView();
    }

    public void setPatterns(String[] patterns)
    {
        this.patterns = patterns;
    }

    /**
     * Takes effect in onMove and onUp at once, but the stroke's own type only changes at the next
     * beginStroke.
     */
    public void setPaintType(PaintType paintType)
    {
        this.paintType = paintType;
    }

    /**
     * Sets the color snapshotted by the next beginStroke; it does not recolor the current stroke.
     */
    public void setColor2(String color)
    {
        this.color = color;
    }

    public void setStrokeWidth(float width)
    {
        strokeWidth = width;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Only tape strokes can be discarded here: one released at its exact start, or one shorter
     * than touchSlop, becomes null and is no longer drawn.
     */
    public void onUp(MotionEvent event)
    {
        lastX = event.getX();
        lastY = event.getY();

        if (paintType == PaintType.TAPE)
        {
            if (startX == lastX && startY == lastY)
            {
                stroke = null;
                return;
            }

            if (GeometryUtils.distance(startX, startY, lastX, lastY) < touchSlop)
            {
                stroke = null;
            }
        }
        drawing = false;
    }
}
