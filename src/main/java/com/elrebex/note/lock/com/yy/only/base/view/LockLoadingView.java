/*
 * Draws a row of five filled circles whose diameters pulse, redrawing every frame while running.
 * Dot 0 bounces its diameter between 0 and the full diameter; dots 1 to 3 bounce the same way but
 * snap back to staggered starting sizes whenever dot 0 is at full size. Dot 4 always takes the
 * size dot 0 is missing. Each draw call also advances the state, so the dots must be drawn in
 * order 0 to 4 in one pass. Sizes come from styled attributes and from onMeasure, which rebuilds
 * the dots.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.note.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面的loading view
 */
public class LockLoadingView extends View
{
    /**
     * Radius in px; defaults to 7dp from attributes and is recomputed from an exact width in
     * measureWidth.
     */
    public int dotRadius;
    public int dotSpacing;
    public List<Dot> dots;
    public int[] colors = new int[]
            {
                    0xffb2b2b2, 0xffb2b2b2, 0xffb2b2b2, 0xffb2b2b2, 0xffb2b2b2
            };
    public Paint paint = new Paint();
    public RectF bounds = new RectF();
    /**
     * Pixels of diameter change per frame; the constructor keeps it at least 1.
     */
    public int speedFactor = 2;
    public boolean running = true;

    /**
     * x is the full diameter (2 × dotRadius) and also the horizontal stride unit; offset is the
     * current diameter; baseX is the diameter it restarts at; speed is the direction, -1 shrinking
     * or 1 growing.
     */
    public class Dot
    {
        public int x;
        public int baseX;
        public int offset;
        public int speed;
    }

    public LockLoadingView(Context context)
    {
        // Passing null attrs means every attribute takes its default.
        this(context, null);
    }

    /**
     * Starting diameters are 100%, 75%, 50%, 25% and 0% of the full diameter; with dotRadius 21
     * that is 42, 31, 21, 10 and 0 after int truncation. Rebuilding the dots restarts the
     * animation.
     */
    public final void initDots()
    {
        dots = new ArrayList<Dot>();
        int r2 = dotRadius * 2;
        Dot dot0 = new Dot();
        dot0.x = r2;
        dot0.baseX = r2;
        dot0.offset = dot0.baseX;
        dot0.speed = -1;
        dots.add(dot0);

        Dot dot1 = new Dot();
        dot1.x = r2;
        dot1.baseX = (int) (0.75 * r2);
        dot1.offset = dot1.baseX;
        dot1.speed = 1;
        dots.add(dot1);

        Dot dot2 = new Dot();
        dot2.x = r2;
        dot2.baseX = (int) (0.5 * r2);
        dot2.offset = dot2.baseX;
        dot2.speed = 1;
        dots.add(dot2);

        Dot dot3 = new Dot();
        dot3.x = r2;
        dot3.baseX = (int) (0.25 * r2);
        dot3.offset = dot3.baseX;
        dot3.speed = 1;
        dots.add(dot3);

        Dot dot4 = new Dot();
        dot4.x = r2;
        dot4.baseX = 0;
        dot4.offset = dot4.baseX;
        dot4.speed = 1;
        dots.add(dot4);
    }

    public final void drawDot0(Canvas canvas)
    {
        paint.setColor(colors[0]);
        Dot dot = dots.get(0);

        // The clamps keep offset within 0..x even when speedFactor overshoots: with x 42 and
        // speedFactor 5, growing from 40 reaches 45, which is clamped to 42 and turned to shrink.
        dot.offset += dot.speed * speedFactor;
        if (dot.offset >= dot.x)
        {
            dot.speed = -1;
            dot.offset = dot.x;
        }
        if (dot.offset <= 0)
        {
            dot.speed = 1;
            dot.offset = 0;
        }
        // Total row width is five diameters plus four gaps; radius 21 and spacing 6 give 42 × 5 +
        // 24 = 234, and the row starts half of that left of the centre.
        int width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        int startPos = getWidth() / 2 - width / 2;
        int startX = startPos + dotRadius;
        int startY = getHeight() / 2;
        // The bounds form a square with side offset, centred on the dot, so a full 0–360 arc in
        // FILL style paints a circle of that diameter.
        bounds.left = startX - dot.offset / 2;
        bounds.top = startY - dot.offset / 2;
        bounds.right = bounds.left + dot.offset;
        bounds.bottom = bounds.top + dot.offset;
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawDot1(Canvas canvas)
    {
        paint.setColor(colors[1]);
        Dot dot = dots.get(1);
        Dot last = dots.get(0);
        // Reads dot 0 after drawDot0 has updated it this frame; its offset equals its baseX
        // exactly when it reaches the full diameter, because the clamp sets it to x.
        if (last.offset == last.baseX)
        {
            dot.offset = dot.baseX;
        }
        else
        {
            dot.offset += dot.speed * speedFactor;
            if (dot.offset >= dot.x)
            {
                dot.speed = -1;
                dot.offset = dot.x;
            }
            if (dot.offset <= 0)
            {
                dot.speed = 1;
                dot.offset = 0;
            }
        }

        int c = 1;
        int width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        int startPos = getWidth() / 2 - width / 2;
        // Dot c is centred one stride of dot.x + dotSpacing per dot further along, plus one
        // radius; with startPos 0, radius 21 and spacing 6, dot 1 sits at 48 + 21 = 69.
        int startX = (startPos + (dot.x + dotSpacing) * c) + dotRadius;
        int startY = getHeight() / 2;
        bounds.left = startX - dot.offset / 2;
        bounds.top = startY - dot.offset / 2;
        bounds.right = bounds.left + dot.offset;
        bounds.bottom = bounds.top + dot.offset;
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawDot2(Canvas canvas)
    {
        paint.setColor(colors[2]);
        Dot dot = dots.get(2);
        Dot last = dots.get(0);
        if (last.offset == last.baseX)
        {
            dot.offset = dot.baseX;
        }
        else
        {
            dot.offset += dot.speed * speedFactor;
            if (dot.offset >= dot.x)
            {
                dot.speed = -1;
                dot.offset = dot.x;
            }
            if (dot.offset <= 0)
            {
                dot.speed = 1;
                dot.offset = 0;
            }
        }

        int c = 2;
        int width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        int startPos = getWidth() / 2 - width / 2;
        int startX = (startPos + (dot.x + dotSpacing) * c) + dotRadius;
        int startY = getHeight() / 2;
        bounds.left = startX - dot.offset / 2;
        bounds.top = startY - dot.offset / 2;
        bounds.right = bounds.left + dot.offset;
        bounds.bottom = bounds.top + dot.offset;
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawDot3(Canvas canvas)
    {
        paint.setColor(colors[3]);
        Dot dot = dots.get(3);
        Dot last = dots.get(0);
        if (last.offset == last.baseX)
        {
            dot.offset = dot.baseX;
        }
        else
        {
            dot.offset += dot.speed * speedFactor;
            if (dot.offset >= dot.x)
            {
                dot.speed = -1;
                dot.offset = dot.x;
            }
            if (dot.offset <= 0)
            {
                dot.speed = 1;
                dot.offset = 0;
            }
        }

        int c = 3;
        int width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        int startPos = getWidth() / 2 - width / 2;
        int startX = (startPos + (dot.x + dotSpacing) * c) + dotRadius;
        int startY = getHeight() / 2;
        bounds.left = startX - dot.offset / 2;
        bounds.top = startY - dot.offset / 2;
        bounds.right = bounds.left + dot.offset;
        bounds.bottom = bounds.top + dot.offset;
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawDot4(Canvas canvas)
    {
        paint.setColor(colors[4]);
        Dot dot = dots.get(4);
        Dot first = dots.get(0);
        // the last dot mirrors the first one
        dot.offset = dot.x - first.offset;

        int c = 4;
        int width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        int startPos = getWidth() / 2 - width / 2;
        int startX = (startPos + (dot.x + dotSpacing) * c) + dotRadius;
        int startY = getHeight() / 2;
        bounds.left = startX - dot.offset / 2;
        bounds.top = startY - dot.offset / 2;
        bounds.right = bounds.left + dot.offset;
        bounds.bottom = bounds.top + dot.offset;
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final int measureHeight(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY)
        {
            // We were told how big to be
            return specSize;
        }
        else
        {
            int result = getDefaultHeight();
            if (specMode == MeasureSpec.AT_MOST)
            {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
            return result;
        }
    }

    public final int measureWidth(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;

        if (specMode == MeasureSpec.EXACTLY)
        {
            // We were told how big to be
            result = specSize;

            // An exact width sets the radius so that five dots and four gaps fill it: width 240
            // and spacing 6 give (240 − 24) / 5 / 2 = 21 with int division.
            dotRadius = (result - dotSpacing * 4) / 5 / 2;
        }
        else
        {
            // Without an exact size, uses the row width of the current dots, or 82dp before any
            // exist, capped by an AT_MOST limit.
            result = getDefaultWidth();
            if (specMode == MeasureSpec.AT_MOST)
            {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int getDefaultWidth()
    {
        int width = ScreenUtils.dpToPx(82.0f);
        if (dots != null && dots.size() > 0)
        {
            width = dotRadius * 2 * dots.size() + (dots.size() - 1) * dotSpacing;
        }
        return width;
    }

    private int getDefaultHeight()
    {
        return dotRadius * 2;
    }

    public void start()
    {
        if (!running)
        {
            running = true;
            invalidate();
        }
    }

    /**
     * One more frame is drawn; onDraw then stops re-invalidating, which freezes the dots where
     * they are.
     */
    public void stop()
    {
        if (running)
        {
            running = false;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawDot0(canvas);
        drawDot1(canvas);
        drawDot2(canvas);
        drawDot3(canvas);
        drawDot4(canvas);
        // Invalidating from onDraw schedules the next frame, so the animation advances one step
        // per frame for as long as running is true.
        if (running)
        {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // initDots runs before measureWidth, so the dots built here use the radius from before any
        // change measureWidth makes in this pass.
        initDots();
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    public LockLoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LockLoadingView);
        dotRadius = (int) arr.getDimension(0, ScreenUtils.dpToPx(7.0f));
        dotSpacing = (int) arr.getDimension(1, ScreenUtils.dpToPx(2.0f));

        // With the defaults, duration 2000 gives loadCount 1000, seconds 1.0 and count 83; with a
        // 21 px radius, 42 / 83 truncates to 0 and is then raised to 1.
        int duration = arr.getInt(2, 2000);
        int loadCount = duration / 2;
        double seconds = 1.0 * loadCount / 1000;
        int count = (int) (83 * seconds);
        speedFactor = (int) ((dotRadius * 2.0) / count);
        speedFactor = speedFactor > 0 ? speedFactor : 1;
        arr.recycle();
    }

    /**
     * Copies at most five entries; null or empty input is ignored, and a shorter array leaves the
     * remaining colours unchanged.
     */
    public void setColors(int[] colors)
    {
        if (colors == null || colors.length == 0)
        {
            return;
        }

        for (int i = 0; i < colors.length; i++)
        {
            if (i >= this.colors.length)
            {
                break;
            }
            this.colors[i] = colors[i];
        }
    }
}
