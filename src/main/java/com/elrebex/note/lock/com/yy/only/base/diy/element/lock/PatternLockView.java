/*
 * Shows a 3×3 grid of lock-screen dots and handles two kinds of touch: in edit mode a tap picks
 * one dot and reports its index through PatternClickListener, and otherwise a drag draws an unlock
 * pattern that is reported through PatternCompleteListener. All nine dots share one picture. It is
 * either a plain bitmap, optionally tinted when monochrome, or a bitmap clipped by a parsed
 * SVG-style mask path. That picture is loaded and saved as PatternLockItemModel lists by
 * applyModels and exportModels. computeLayout, called from onMeasure, must place the dots before
 * touch hit-testing or drawing give meaningful positions. The entered path lives in selectedDots,
 * and clearPathAfter clears it later by handing a Timer callback back to the UI thread.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.note.R;
import com.elrebex.note.lock.diy.model.PatternLockItemModel;

import app.util.ScreenUtils;
import app.prefs.Preferences;
import app.util.BitmapCache;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.DebugLog;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.SvgPathUtils;
import app.bitmap.cache.StoragePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PatternLockView extends View
{
    /**
     * One grid cell: its centre, its row-major index 0..8, its selection state, and the picture
     * settings shared with the other cells.
     */
    public static class PatternDot
    {
        public Bitmap colorBitmap;

        /**
         * Tint colour applied when the picture is monochrome; 0 means no tint.
         */
        public int colorShader;

        public float x;

        public float y;

        public Bitmap dotBitmap; // 原始图片

        public int index;

        /**
         * 0 = not in the path, 1 = in the path, 2 = in a path that was rejected, which makes
         * drawLine paint the segment starting here red.
         */
        public int state;

        public boolean mono;

        public boolean useMask;

        /**
         * Source text parsed by SvgPathUtils into maskPath and maskBounds; exportModels saves this
         * string, not the parsed path.
         */
        public String maskPathString;

        public Path maskPath;

        public RectF maskBounds;

        public PatternDot()
        {
            index = 0;
            state = 0;
            mono = false;
            colorShader = 0;
        }

        public void setPosition(float x2, float y2)
        {
            x = x2;
            y = y2;
        }

        public void setState2(int state)
        {
            this.state = state;
        }
    }

    public interface PatternClickListener
    {
        void onDotSelected(int position);
    }

    public interface PatternCompleteListener
    {
        void onComplete(String s);

        void onCountChanged(int count);
    }

    /**
     * Static trampoline used by the timer callback in clearPathAfter to clear the path of a given
     * view.
     */
    public static void clearFromTask(PatternLockView pv)
    {
        pv.clearPath();
    }

    public float borderWidth;

    public int borderColor;

    public Paint dotPaint;

    /**
     * Set by computeLayout to half of dotRadius; it is the small end of the hit-radius
     * interpolation in getRadius.
     */
    public float dotHalfRadius;

    /**
     * Half the on-screen cell size in pixels, recomputed by computeLayout from the measured width.
     */
    public float dotRadius;

    public PatternCompleteListener onCompleteListener;

    public PatternClickListener onDotClickListener;

    /**
     * Finger position drawn as the loose end of the path when drawTempLine is true.
     */
    public float lastTouchX;

    public float lastTouchY;

    public Paint linePaint;

    /**
     * Always nine cells in row-major order, so index / 3 is the row and index % 3 is the column;
     * addDot and onMeasure depend on this layout.
     */
    public PatternDot[] dots;

    public int dotCount;

    /**
     * Fraction 0..1 that getRadius uses to blend between the small and large dot radius.
     */
    public float radiusRatio;

    /**
     * True once the current drag has reached any dot; only then are dots added to the path during
     * moves.
     */
    public boolean touching;

    public boolean enabled;

    /**
     * Reset at the start of every pattern-mode touch event and set again only when the finger is
     * off a dot or over an earlier dot of the path.
     */
    public boolean drawTempLine;

    public float horizontalGap;

    public float verticalGap;

    public float leftMargin;

    /**
     * Colour passed to ImageUtil.drawClipped for masked dots only.
     */
    public int multiColor;

    /**
     * True by default, so a new view starts in single-dot selection mode rather than pattern
     * entry.
     */
    public boolean editMode;

    public PatternDot touchedDot;

    public boolean skipVerify;

    /**
     * Together with skipVerify, decides in drawAll whether the entered path is drawn at all.
     */
    public boolean verifyState;

    public Drawable dotDrawable;

    public Timer timer;

    /**
     * Pending delayed clear, kept so a new touch or a new schedule can cancel it.
     */
    public TimerTask clearTask;

    public List<PatternDot> selectedDots;

    /**
     * Chooses the default picture in loadDefaults (64 selects the masked round style) and the
     * storage path in exportModels.
     */
    public int lockType;

    public boolean dotVisible;

    public float selectedDotRadius;

    /**
     * The dots array must be filled by initDots before loadDefaults runs, because the picture
     * setters loop over every dot and dereference it.
     */
    public PatternLockView(Context context, int lockType)
    {
        super(context);

        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.dots = new PatternDot[9];
        this.radiusRatio = 0.8f;
        this.borderWidth = 1.5f;
        this.dotCount = 9;
        this.borderColor = 0xffffffff;
        this.touching = false;
        this.enabled = true;
        this.drawTempLine = false;
        this.editMode = true;
        this.skipVerify = false;
        this.verifyState = true;
        this.dotDrawable = getResources().getDrawable(R.drawable.ef_point);
        this.timer = new Timer();
        this.clearTask = null;
        this.selectedDots = new ArrayList<PatternDot>();
        this.dotVisible = false;
        this.selectedDotRadius = 0;

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        this.lockType = lockType;

        // Radius of the filled circle drawn over each selected dot, which replaces the zero set a
        // few lines above.
        selectedDotRadius = ScreenUtils.dpToPx(10.0f);

        initDots();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setStrokeJoin(Paint.Join.BEVEL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Hit and draw radius: each end subtracts a fixed 12.5 px plus the dot_border dimension from
     * its radius, then the result is interpolated by radiusRatio. For example, with dotRadius 50,
     * dotHalfRadius 25 and ratio 0.8, it is (12.5 - border) + 0.8 × 25 = 32.5 - border.
     */
    private float getRadius()
    {
        float b = dotRadius - 7.5f - 5 - getResources().getDimensionPixelSize(R.dimen.dot_border);
        float s = dotHalfRadius - 7.5f - 5 - getResources().getDimensionPixelSize(R.dimen.dot_border);
        return s + (b - s) * radiusRatio;
    }

    /**
     * Returns every path dot to state 0, empties the path and re-enables input, which onTouchEvent
     * disables after a complete pattern.
     */
    public final void clearPath()
    {
        for (PatternDot dot : selectedDots)
        {
            dot.setState2(0);
        }

        selectedDots.clear();

        enable();
    }

    public void reset()
    {
        loadDefaults();
    }

    /**
     * Drops mask settings only; the bitmap, tint and mono flag are left for the caller to
     * overwrite.
     */
    public final void resetDots()
    {
        for (PatternDot dot : dots)
        {
            dot.useMask = false;
            dot.maskPathString = "";
            dot.maskPath = null;
        }
    }

    /**
     * Reads the shared picture from the first model only: its bitmap comes from BitmapCache or
     * else from the loader, and bit 0 of its image flag selects masking. In the unmasked branch,
     * each dot i takes its state from models.get(i), so the list needs at least dotCount entries
     * there.
     */
    public void applyModels(ArrayList<PatternLockItemModel> models, BitmapLoader bitmapLoader)
    {
        if (models == null)
        {
            return;
        }

        BitmapCache cache = BitmapCache.getInstance();
        Bitmap bitmap = cache.get(models.get(0).getResPath());
        if (bitmap == null)
        {
            bitmap = bitmapLoader.loadBitmap(models.get(0).getResPath(), 0, 0);
        }
        bitmap = scaleBitmap(bitmap);
        final boolean useMask = (models.get(0).getImageFlag() & 1) != 0;

        for (int i = 0; i < dotCount; i++)
        {
            if (dots[i] == null)
            {
                dots[i] = new PatternDot();
            }
            dots[i].dotBitmap = bitmap;
            dots[i].useMask = useMask;
        }

        if (!useMask)
        {
            // Models with version 1 or later carry the mono flag, while older ones have it
            // detected from the bitmap's pixels.
            boolean mono = models.get(0).getVersion() >= 1 ? models.get(0).isMono() : ImageUtil.isMonochrome(bitmap);
            int colorShader = 0;
            Bitmap cb = null;
            final int n = dotCount;
            if (mono)
            {
                colorShader = models.get(0).getColorShader();
                // One tinted copy is made and shared by all dots instead of tinting per dot.
                cb = ImageUtil.tintBitmap(bitmap, colorShader);
            }
            for (int i = 0; i < n; i++)
            {
                dots[i].dotBitmap = bitmap;
                dots[i].state = models.get(i).getState();
                dots[i].mono = mono;
                dots[i].colorShader = colorShader;
                dots[i].colorBitmap = cb;
            }
        }
        else
        {
            final String maskPathString = models.get(0).getMaskPathString();
            final RectF maskBounds = new RectF();
            final Path maskPath = SvgPathUtils.parsePath(maskPathString, maskBounds);
            for (PatternDot dot : dots)
            {
                dot.mono = false;
                dot.maskPathString = maskPathString;
                dot.maskPath = maskPath;
                dot.maskBounds = maskBounds;
            }
        }
        postInvalidate();
    }

    /**
     * Writes one model per dot with the same fields applyModels reads back, image flag bit 0 being
     * the mask flag. Each bitmap is named through the registry under a per-dot path numbered from
     * 1.
     */
    public PatternLockItemModel[] exportModels(BitmapRegistry registry)
    {
        final PatternLockItemModel[] models = new PatternLockItemModel[dotCount];
        for (int i = 0; i < dotCount; i++)
        {
            models[i] = new PatternLockItemModel();
            models[i].setResPath(registry.nameBitmap(dots[i].dotBitmap, StoragePaths.getShapedImagePath(lockType, i + 1)));
            models[i].setState(dots[i].state);
            models[i].setMono(dots[i].mono);
            models[i].setColorShader(dots[i].colorShader);
            models[i].setMaskPathString(dots[i].maskPathString);
            int flag = 0;
            flag |= dots[i].useMask ? 1 : 0;
            models[i].setImageFlag(flag);
        }
        return models;
    }

    /**
     * Switches every dot to masked drawing with one scaled bitmap and one parsed path; tint and
     * mono are cleared because drawDots ignores them for masked dots.
     */
    public void setMaskPattern(Bitmap bitmap, String pathString)
    {
        bitmap = scaleBitmap(bitmap);
        RectF maskBounds = new RectF();
        Path maskPath = SvgPathUtils.parsePath(pathString, maskBounds);
        for (PatternDot dot : dots)
        {
            dot.dotBitmap = bitmap;
            dot.mono = false;
            dot.useMask = true;
            dot.maskPathString = pathString;
            dot.colorShader = 0;
            dot.colorBitmap = null;
            dot.maskPath = maskPath;
            dot.maskBounds = maskBounds;
        }
        postInvalidate();
    }

    public void setDotVisible(boolean b)
    {
        if (dotVisible != b)
        {
            dotVisible = b;
            invalidate();
        }
    }

    /**
     * Encodes the path as the concatenated single-digit indices, for example 0, 1, 2, 5 giving
     * "0125". Paths shorter than four dots give an empty string.
     */
    public final String getInputPattern()
    {
        if (selectedDots.size() < 4)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (PatternDot dot : selectedDots)
        {
            sb.append(dot.index);
        }
        return sb.toString();
    }

    /**
     * Only shrinks, keeping the aspect ratio, so that neither side exceeds 20.83% of screen width.
     * For example, on a 1080-px screen the limit is 225, so a 450×300 bitmap gets scale min(0.5,
     * 0.75) = 0.5 and becomes 225×150, while a 100×100 one is returned unchanged.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap)
    {
        float dotSize = 0.2083f;
        int dotWidth = Math.round(ScreenUtils.getScreenWidth() * dotSize);

        if (bitmap != null)
        {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (bw > dotWidth || bh > dotWidth)
            {
                float sx = (float) (dotWidth) / bw;
                float sy = (float) (dotWidth) / bh;
                float scale = Math.min(sx, sy);
                bitmap = ImageUtil.scaleBitmap(bitmap, scale);
            }
        }
        return bitmap;
    }

    /**
     * Before appending, inserts the one dot that lies between the new dot and the last path dot
     * when both share a row, column or diagonal and are two steps apart. If the index arithmetic
     * throws, the exception is printed and the new dot is still appended.
     */
    public final void addDot(PatternDot dot)
    {
        try
        {
            if (this.selectedDots.size() > 0)
            {
                PatternDot lastPd = this.selectedDots.get(this.selectedDots.size() - 1);
                int distance = dot.index - lastPd.index;
                PatternDot patternDot = null;
                // Same row: 0 then 2 gives distance 2, so dots[1] is inserted, and neighbours with
                // distance ±1 insert nothing.
                if (dot.index / 3 == lastPd.index / 3)
                {
                    // 行相等，判断是最近的两个之间是否有没走过的点
                    if (Math.abs(distance) != 1)
                    {
                        if (distance > 0)
                        {
                            patternDot = this.dots[dot.index - 1];
                        }

                        if (distance < 0)
                        {
                            patternDot = this.dots[dot.index + 1];
                        }
                    }
                }

                // Same column: 0 then 6 gives distance 6, not 3, so dots[6 - 3] = dots[3] is
                // inserted.
                if (dot.index % 3 == lastPd.index % 3)
                {
                    if (Math.abs(distance) != 3)
                    {
                        if (distance > 0)
                        {
                            patternDot = this.dots[dot.index - 3];
                        }

                        if (distance < 0)
                        {
                            patternDot = this.dots[dot.index + 3];
                        }
                    }
                }

                // Equal row + column marks the anti-diagonal: 2 then 6 gives distance 4, not 2, so
                // dots[4] is inserted; the adjacent pair 1 and 3 has distance 2 and is skipped.
                if ((dot.index / 3) + (dot.index % 3) == (lastPd.index / 3) + (lastPd.index % 3))
                {
                    if (Math.abs(distance) != 2)
                    {
                        if (distance > 0)
                        {
                            patternDot = this.dots[dot.index - 2];
                        }

                        if (distance < 0)
                        {
                            patternDot = this.dots[dot.index + 2];
                        }
                    }
                }

                // Equal row − column marks the main diagonal: 0 then 8 gives distance 8, so
                // dots[4] is inserted, while 0 and 4 (distance 4) are neighbours.
                if ((dot.index / 3) - (dot.index % 3) == (lastPd.index / 3) - (lastPd.index % 3))
                {
                    if (Math.abs(distance) != 4)
                    {
                        if (distance > 0)
                        {
                            patternDot = this.dots[dot.index - 4];
                        }

                        if (distance < 0)
                        {
                            patternDot = this.dots[dot.index + 4];
                        }
                    }
                }

                if (patternDot != null)
                {
                    this.selectedDots.add(patternDot);
                    DebugLog.logWarning("pattern insert " + patternDot.index + " between " + lastPd.index + ", " + dot.index);
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }

        this.selectedDots.add(dot);
    }

    /**
     * Clears the edit-mode selection and tells the listener with position -1.
     */
    public void clearTouchDot()
    {
        touchedDot = null;
        if (onDotClickListener != null)
        {
            onDotClickListener.onDotSelected(-1);
        }
        postInvalidate();
    }

    /**
     * Installs a plain, non-masked picture on all dots; any earlier tint is dropped, so a mono
     * bitmap needs setColorShader afterwards to be tinted.
     */
    public void setDotBitmap(Bitmap bitmap, boolean mono)
    {
        resetDots();
        bitmap = scaleBitmap(bitmap);
        for (PatternDot dot : dots)
        {
            dot.dotBitmap = bitmap;
            dot.mono = mono;
            dot.colorShader = 0;
            dot.colorBitmap = null;
        }
        postInvalidate();
    }

    /**
     * Euclidean distance test, inclusive of the circle edge.
     */
    public final boolean isInCircle(float x, float y, float radius, float pointX, float pointY)
    {
        x -= pointX;
        y -= pointY;
        return Math.sqrt(x * x + y * y) <= radius;
    }

    /**
     * Returns the first dot in index order whose getRadius circle contains the point, or null
     * between dots.
     */
    public final PatternDot findDotAt(float x, float y)
    {
        float radius = getRadius();
        for (PatternDot dot : dots)
        {
            if (isInCircle(dot.x, dot.y, radius, x, y))
            {
                return dot;
            }
        }
        return null;
    }

    public final PatternDot findTouchedDot(float x, float y)
    {
        float radius = getRadius();
        for (PatternDot dot : dots)
        {
            if (isInCircle(dot.x, dot.y, radius, x, y))
            {
                return dot;
            }
        }
        return null;
    }

    public Bitmap getBitmap()
    {
        return dots[0].dotBitmap;
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public float getBorderWidth()
    {
        return borderWidth;
    }

    /**
     * Reports 0 whenever the picture is not monochrome, matching how drawDots ignores the tint in
     * that case.
     */
    public int getColorShader()
    {
        return dots[0].mono ? dots[0].colorShader : 0;
    }

    public String getMaskPathString()
    {
        return dots[0].maskPathString;
    }

    public int getMultiColor()
    {
        return multiColor;
    }

    public float getRadiusRatio()
    {
        return radiusRatio;
    }

    public void clearPathNow()
    {
        clearPathAfter(0);
    }

    /**
     * Values up to 1 ms clear immediately. Longer delays replace any pending task and schedule a
     * new one on the Timer thread, which posts the actual clear to the view's thread because view
     * state and invalidate must be touched there.
     */
    public void clearPathAfter(long ms)
    {
        if (ms <= 1)
        {
            clearPath();
            postInvalidate();
        }
        else
        {
            if (clearTask != null)
            {
                clearTask.cancel();
            }
            postInvalidate();
            clearTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    post(() -> {
                        clearFromTask(PatternLockView.this);
                        invalidate();
                    });
                }

            };
            timer.schedule(clearTask, ms);
        }
    }

    /**
     * Returns 0 if the dot is not in the path. It returns 2 if the dot is already in a path of
     * more than two dots and is not the last one, otherwise 1. onTouchEvent appends only on 0 and
     * draws the loose line to the finger on 2.
     */
    public final int checkDotState(PatternDot dot)
    {
        if (selectedDots.contains(dot))
        {
            if (selectedDots.size() > 2 && selectedDots.get(selectedDots.size() - 1).index != dot.index)
            {
                return 2;
            }
            return 1;
        }

        return 0;
    }

    public void disable()
    {
        enabled = false;
    }

    /**
     * Each dot's picture is fitted into a square of side 2 × getRadius around its centre. The
     * optional background icon uses the larger dotRadius.
     */
    public final void drawDots(Canvas canvas)
    {
        for (PatternDot dot : dots)
        {
            if (dotVisible)
            {
                drawDotIcon(canvas, dot);
            }
            float radius = getRadius();
            RectF rect = new RectF((int) dot.x - radius, (int) dot.y - radius, (int) dot.x + radius, (int) dot.y + radius);

            Bitmap bitmap;
            if ((bitmap = dot.dotBitmap) != null)
            {
                if (dot.useMask)
                {
                    // Masked dots get a border at alpha 78 of 255 using borderColor's RGB.
                    int stateBorderColor = Color.argb(78, Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor));
                    ImageUtil.drawClipped(canvas, dot.dotBitmap, rect, 1.0f, multiColor, dot.maskPath, dot.maskBounds, borderWidth, stateBorderColor, false, 0xFF);
                }
                else
                {
                    int colorShader = dot.mono ? dot.colorShader : 0;
                    ImageUtil.drawClipped(canvas, bitmap, rect, 1.0f, colorShader, null, null, 0, 0, false, 0xFF);
                }
            }

        }
    }

    /**
     * The segment colour comes from the starting dot, so after markError every segment turns red;
     * the stroke width is set to 10 on every call.
     */
    public final void drawLine(Canvas canvas, PatternDot from, PatternDot to)
    {
        if (from.state == 2)
        {
            linePaint.setColor(Color.RED);
        }
        else
        {
            linePaint.setColor(getResources().getColor(R.color.lock_purple));
        }
        linePaint.setStrokeWidth(10);
        canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
    }

    public final void drawDotIcon(Canvas canvas, PatternDot point)
    {
        if (point != null)
        {
            dotDrawable.setBounds((int) (point.x - dotRadius), (int) (point.y - dotRadius), (int) (point.x + dotRadius), (int) (point.y + dotRadius));
            dotDrawable.draw(canvas);
        }
    }

    /**
     * Lines are drawn first and the selected-dot circles last so the circles cover the line ends.
     * The first segment goes from the first dot to itself and has zero length.
     */
    public final void drawPath(Canvas canvas)
    {
        PatternDot currentD;
        if (selectedDots.size() <= 0)
        {
            return;
        }

        currentD = selectedDots.get(0);
        for (PatternDot dot : selectedDots)
        {
            drawLine(canvas, currentD, dot);
            currentD = dot;
        }

        // The loose segment runs from the last path dot to the finger position stored by
        // onTouchEvent.
        if (this.drawTempLine)
        {
            PatternDot temp = new PatternDot();
            temp.x = lastTouchX;
            temp.y = lastTouchY;
            drawLine(canvas, currentD, temp);
        }

        for (PatternDot item : selectedDots)
        {
            drawSelectedDot(canvas, item);
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        final Context context = this.getContext();
        // With the preference unset, skipVerify is true and drawAll always draws the entered path.
        skipVerify = !Preferences.getBoolean2(context.getString(R.string.lock_verify), false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        this.drawAll(canvas);
    }

    /**
     * Height is derived from the laid-out grid. For example, with width 1080 the dot centres fall
     * on rows 112 and 632 with dotRadius 112, so the view is 632 - 112 + 224 = 744 px tall.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        computeLayout(width, width);

        setMeasuredDimension(width, (int) (dots[8].y - dots[0].y + dotRadius * 2));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!enabled)
        {
            return false;
        }
        // In edit mode touches only pick a dot for styling and never build a path.
        if (editMode)
        {
            return handleSelectEvent(event);
        }

        drawTempLine = false;
        float x = event.getX();
        float y = event.getY();
        boolean complete = false;

        PatternDot currentDot = null;

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Keeps scrolling parents from taking the drag while a pattern is drawn.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Cancels a delayed clear so it cannot wipe the new pattern part way through.
            if (clearTask != null)
            {
                clearTask.cancel();
                clearTask = null;
            }
            clearPath();
            currentDot = findDotAt(x, y);
            if (currentDot != null)
            {
                touching = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            currentDot = findDotAt(x, y);
            // While over empty space the loose line follows the finger; when over a dot, the code
            // after the switch decides what to do with it.
            if (touching)
            {
                if (currentDot == null)
                {
                    drawTempLine = true;
                    lastTouchX = x;
                    lastTouchY = y;
                }
            }
            else
            {
                if (currentDot != null)
                {
                    touching = true;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            currentDot = findDotAt(x, y);
            touching = false;
            complete = true;
            break;
        }

        if (!complete && touching && currentDot != null)
        {
            int dotState = checkDotState(currentDot);
            if (dotState == 2)
            {
                drawTempLine = true;
                lastTouchX = x;
                lastTouchY = y;
            }
            else if (dotState == 0)
            {
                currentDot.setState2(1);
                addDot(currentDot);
            }
        }

        if (complete)
        {
            // A lone dot counts as a tap and is discarded silently. Two or three dots are marked
            // as an error, the count is reported and the path is cleared. Four or more disable
            // input until clearPath re-enables it, and the pattern string is delivered.
            if (selectedDots.size() == 1)
            {
                clearPath();
            }
            else if (selectedDots.size() < 4 && selectedDots.size() > 0)
            {
                markError();
                onCompleteListener.onCountChanged(selectedDots.size());
                clearPathNow();
            }
            else if (onCompleteListener != null && selectedDots.size() >= 4)
            {
                disable();
                onCompleteListener.onComplete(getInputPattern());
            }

        }
        postInvalidate();
        return true;
    }

    public final void drawSelectedDot(Canvas canvas, PatternDot point)
    {
        if (point != null)
        {
            dotPaint.setColor(getResources().getColor(R.color.lock_purple));
            canvas.drawCircle(point.x, point.y, selectedDotRadius, dotPaint);
        }
    }

    /**
     * The path is hidden only when verification is on (skipVerify false) and verifyState is true.
     */
    public final void drawAll(Canvas canvas)
    {
        drawDots(canvas);
        if (skipVerify || !verifyState)
        {
            drawPath(canvas);
        }
    }

    public void enable()
    {
        enabled = true;
    }

    /**
     * Sets every path dot to state 2, which turns its outgoing segments red in drawLine.
     */
    public final void markError()
    {
        for (PatternDot dot : selectedDots)
        {
            dot.setState2(2);
        }
    }

    public void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
        postInvalidate();
    }

    public void setBorderWidth(float borderWidth)
    {
        this.borderWidth = borderWidth;
        postInvalidate();
    }

    /**
     * Has no effect unless the picture is monochrome; the tinted bitmap is built once from dot 0
     * and shared by all dots.
     */
    public void setColorShader(int colorShader)
    {
        if (dots[0].mono)
        {
            Bitmap bitmap = ImageUtil.tintBitmap(dots[0].dotBitmap, colorShader);
            for (PatternDot dot : dots)
            {
                dot.colorShader = colorShader;
                dot.colorBitmap = bitmap;
            }
            postInvalidate();
        }
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        // Leaving edit mode drops any picked dot and notifies the listener.
        if (!editMode)
        {
            clearTouchDot();
        }
    }

    public void setMultiColor(int multiColor)
    {
        this.multiColor = multiColor;
        postInvalidate();
    }

    public void setOnClickListener(PatternClickListener listener)
    {
        onDotClickListener = listener;
    }

    public void setOnCompleteListener(PatternCompleteListener listener)
    {
        onCompleteListener = listener;
    }

    public void setRadiusRatio(float radiusRatio)
    {
        this.radiusRatio = radiusRatio;
        invalidate();
    }

    public void setVerifyState(boolean verifyState)
    {
        this.verifyState = verifyState;
    }

    /**
     * ACTION_DOWN records the dot under the finger and ACTION_UP reports its index, or -1 when the
     * press began between dots. Where the finger lifts does not matter, and moves are ignored.
     */
    public final boolean handleSelectEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            PatternDot touched = findTouchedDot(x, y);
            if (touchedDot != touched)
            {
                touchedDot = touched;
                postInvalidate();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            touchedDot = null;
            break;
        case MotionEvent.ACTION_UP:
            int position = -1;
            if (touchedDot != null)
            {
                position = touchedDot.index;
                touchedDot = null;
            }
            if (onDotClickListener != null)
            {
                onDotClickListener.onDotSelected(position);
            }
            break;
        }

        return true;
    }

    /**
     * Restores the size, border and picture settings. Lock type 64 gets the dot resource clipped
     * by a mask path, and any other type gets the square resource as a plain bitmap. multiColor
     * and tint are not restored here.
     */
    public final void loadDefaults()
    {
        radiusRatio = 0.8f;
        borderColor = 0xffffffff;
        borderWidth = 1.5f;
        int resId = lockType == 64 ? R.drawable.bg_lock_shape_dot : R.drawable.bg_lock_shape_square;
        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        final boolean isGray = lockType == 64;
        if (isGray)
        {
            setMaskPattern(src, "0 0 200 200\n\tR100,100,100z");
        }
        else
        {
            setDotBitmap(src, false);
        }
    }

    /**
     * Only the width is used. For example, width 1080 gives leftMargin 130, dotRadius
     * round(112.48) = 112, horizontal gap 72 and vertical gap round(224 × 0.16) = 36. Column
     * centres are then 242, 538 and 834, and row centres 112, 372 and 632.
     */
    public final void computeLayout(int width, int height)
    {
        this.leftMargin = Math.round(0.12f * width);

        float dotSize = 0.2083f;
        int margin = Math.round(dotSize * width / 2.0f);

        if ((float) margin != this.dotRadius)
        {
            this.dotRadius = margin;
        }

        this.dotHalfRadius = this.dotRadius / 2.0f;

        final float horGap = 0.067f;
        this.horizontalGap = Math.round(width * horGap);

        final float dotWidth = margin * 2;
        final float verGap = 0.16f;
        this.verticalGap = Math.round(dotWidth * verGap);

        int x = Math.round(this.leftMargin + margin);

        int y = 0 + margin;

        for (int i2 = 0; i2 < 9; i2++)
        {
            int row = i2 / 3;

            float posX = x + i2 % 3 * (this.horizontalGap + dotWidth);
            float posY = y + row * (this.verticalGap + dotWidth);

            dots[i2].setPosition(posX, posY);
            // Indices are reassigned on every layout so they always match the row-major position
            // used by addDot and getInputPattern.
            dots[i2].index = i2;
        }
    }

    public final void initDots()
    {
        for (int i = 0; i < dotCount; i++)
        {
            dots[i] = new PatternDot();
        }
        loadDefaults();
    }

    /**
     * Takes screen coordinates and tests them against the box from dot 0's top-left corner to dot
     * 8's bottom-right corner, shifted by the view's on-screen position.
     */
    public boolean isInsideArea(int x, int y)
    {
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        Rect rect = new Rect((int) dots[0].x - (int) dotRadius + pos[0], (int) dots[0].y - (int) dotRadius + pos[1], (int) dots[8].x + (int) dotRadius + pos[0],
                (int) dots[8].y + (int) dotRadius + pos[1]);
        return rect.contains(x, y);
    }

    public boolean hasMonoBitmap()
    {
        return dots[0].mono;
    }

    public boolean hasMaskDots()
    {
        return dots[0].useMask;
    }

}
