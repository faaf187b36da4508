/*
 * Wraps its children in a frame layout whose four corners can be rounded independently, with an
 * optional outline and an optional fixed aspect ratio. Each draw rebuilds mClipPath from the four
 * corner shapes. When mIsPureColor is false, those shapes are clipped out of the canvas before the
 * children draw. When it is true, they are painted over the finished content with mCornerPaint
 * instead. The outline is then rebuilt and stroked on top, in a color chosen by the selected
 * state, while radii, corner color, ratio and outline flag come from XML attributes read once in
 * the constructor.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class SimpleRoundLayout extends FrameLayout {
    public static final int RATIO_MODE_DISABLE = 0;
    public static final int RATIO_MODE_WIDTH = 1;
    public static final int RATIO_MODE_HEIGHT = 2;

    // 宽高比例，宽为基准，比如表示宽高比为 16:9，ratioMode为RATIO_MODE_WIDTH
    public int ratioMode = RATIO_MODE_DISABLE;
    /**
     * Width divided by height; a value of 0 turns ratio sizing off just as RATIO_MODE_DISABLE
     * does, see onMeasure.
     */
    public float aspectRatio = 0;


    /**
     * Corner radii in pixels; a radius of 0 or less leaves that corner square and adds no shape to
     * mClipPath.
     */
    public float mTopLeftRadius = 0f;
    public float mTopRightRadius = 0f;
    public float mBottomLeftRadius = 0f;
    public float mBottomRightRadius = 0f;

    /**
     * Holds the union of the corner shapes lying outside the rounded outline, rebuilt on every
     * draw; it is either clipped away or filled, never used as an inclusive clip.
     */
    public Path mClipPath = new Path();

    public Path mFramePath = new Path();
    /**
     * Per-corner scratch paths, reset and refilled before being appended to mClipPath.
     */
    public Path mTopLeftCornerPath = new Path();
    public Path mTopRightCornerPath = new Path();
    public Path mBottomLeftCornerPath = new Path();
    public Path mBottomRightCornerPath = new Path();
    /**
     * mCornerPaint keeps the default fill style so the corner shapes are painted solid;
     * mFramePaint is switched to stroke in initAttributes.
     */
    public Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 纯色背景，不需要显示SimpleRoundLayout节点下面的内容
    public boolean mIsPureColor = true;

    // 是否需要绘制边框,默认绘制
    public boolean mNeedDrawFrameLine = true;

    public SimpleRoundLayout(Context context) {
        this(context, null);
    }

    public SimpleRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * DIFFERENCE removes the corner shapes from the drawable area, so everything drawn afterwards,
     * children and outline included, leaves those pixels untouched and whatever lies behind this
     * view shows through.
     */
    public final void clipOutline(Canvas canvas) {
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
    }

    /**
     * Fills the corner shapes with the corner color over content already drawn, so on a background
     * of that same color the corners look rounded.
     */
    public final void drawCorners(Canvas canvas) {
        canvas.drawPath(mClipPath, mCornerPaint);
    }

    /**
     * Rebuilds mFramePath as one rounded rectangle inside the padding, inset by half the stroke
     * width so the centered stroke stays within the padded bounds; with width 200, no padding and
     * a 2px stroke the rectangle spans x from 1 to 199.
     */
    public final void buildFramePath() {
        mFramePath.reset();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        RectF rectF = new RectF();
        float stokeWidth = mFramePaint.getStrokeWidth() / 2;
        rectF.left = paddingLeft + stokeWidth;
        rectF.right = getWidth() - paddingRight - stokeWidth;
        rectF.top = paddingTop + stokeWidth;
        rectF.bottom = getHeight() - paddingBottom - stokeWidth;

        // addRoundRect takes x and y radius pairs clockwise from the top left, so each corner gets
        // a circular arc of its own radius.
        float[] radiusList = new float[8];
        radiusList[0] = radiusList[1] = mTopLeftRadius;
        radiusList[2] = radiusList[3] = mTopRightRadius;
        radiusList[4] = radiusList[5] = mBottomRightRadius;
        radiusList[6] = radiusList[7] = mBottomLeftRadius;

        mFramePath.addRoundRect(rectF, radiusList, Path.Direction.CW);
    }

    /**
     * Each corner shape starts at the padded corner point, runs a straight line to the start of a
     * quarter arc, follows the arc and closes back to the corner, enclosing only the sliver
     * between the square corner and the curve.
     */
    public final void buildCornerPaths() {
        mClipPath.reset();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // When the outline is drawn the arc box grows by twice the stroke width, enlarging the cut
        // corner; a 10px radius with a 2px stroke gives a 24px box instead of 20px.
        float strokeWidth = 0;
        if (getNeedDrawFrameLine()) {
            strokeWidth = mFramePaint.getStrokeWidth() * 2;
        }

        RectF rectF = new RectF();

        //  左上角
        if (mTopLeftRadius > 0) {
            mTopLeftCornerPath.reset();

            rectF.set(paddingLeft, paddingTop,
                    paddingLeft + mTopLeftRadius * 2 + strokeWidth,
                    paddingTop + mTopLeftRadius * 2 + strokeWidth);

            mTopLeftCornerPath.moveTo(rectF.left, rectF.top);
            // Angles run clockwise from the positive x axis, so 180 to 270 is the upper-left
            // quarter; arcTo first adds a line from the corner point to the arc start on the left
            // edge.
            mTopLeftCornerPath.arcTo(rectF, 180, 90);
            mTopLeftCornerPath.close();

            mClipPath.addPath(mTopLeftCornerPath);
        }

        //  右上角
        if (mTopRightRadius > 0) {
            mTopRightCornerPath.reset();

            // Right-side boxes are anchored to the right padding edge and extend leftwards by the
            // diameter plus stroke, mirroring the left-side computation.
            rectF.set(getWidth() - paddingRight - mTopRightRadius * 2 - strokeWidth,
                    paddingTop,
                    getWidth() - paddingRight,
                    paddingTop + mTopRightRadius * 2 + strokeWidth);

            mTopRightCornerPath.moveTo(rectF.right, rectF.top);
            mTopRightCornerPath.arcTo(rectF, 270, 90);
            mTopRightCornerPath.close();

            mClipPath.addPath(mTopRightCornerPath);
        }

        //  左下角
        if (mBottomLeftRadius > 0) {
            mBottomLeftCornerPath.reset();

            rectF.set(paddingLeft,
                    getHeight() - paddingBottom - mBottomLeftRadius * 2 - strokeWidth,
                    paddingLeft + mBottomLeftRadius * 2 + strokeWidth,
                    getHeight() - paddingBottom);

            mBottomLeftCornerPath.moveTo(rectF.left, rectF.bottom);
            mBottomLeftCornerPath.arcTo(rectF, 90, 90);
            mBottomLeftCornerPath.close();

            mClipPath.addPath(mBottomLeftCornerPath);
        }

        //  右下角
        if (mBottomRightRadius > 0) {
            mBottomRightCornerPath.reset();

            rectF.set(getWidth() - paddingRight - mBottomRightRadius * 2 - strokeWidth,
                    getHeight() - paddingBottom - mBottomRightRadius * 2 - strokeWidth,
                    getWidth() - paddingRight,
                    getHeight() - paddingBottom);

            mBottomRightCornerPath.moveTo(rectF.right, rectF.bottom);
            mBottomRightCornerPath.arcTo(rectF, 0, 90);
            mBottomRightCornerPath.close();

            mClipPath.addPath(mBottomRightCornerPath);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilding on every draw picks up size, padding or radius changes without a separate
        // layout hook.
        buildCornerPaths();

        // The clip has to be in place before super.draw so children never paint into the corners;
        // in pure-color mode the corners are covered after the children instead.
        if (!mIsPureColor) {
            clipOutline(canvas);

        }

        super.draw(canvas);

        if (mIsPureColor) {
            drawCorners(canvas);
        }

        // Drawn last so the outline sits above the children and, in pure-color mode, above the
        // corner fill.
        if (mNeedDrawFrameLine) {
            buildFramePath();

            if (isSelected()) {
                mFramePaint.setColor(getResources().getColor(R.color.color_FA783A));
            } else {
                mFramePaint.setColor(Color.parseColor("#ededed"));
            }
            canvas.drawPath(mFramePath, mFramePaint);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // ViewGroups default to not drawing, in which case the framework calls dispatchDraw
        // directly and skips draw; clearing the flag makes the overridden draw run.
        setWillNotDraw(false);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundLayout, defStyleAttr, 0);

        // The shared radius, 0 when absent, is the fallback for each corner attribute that is not
        // set.
        int radius = attr.getDimensionPixelSize(R.styleable.SimpleRoundLayout_radius, 0);

        mTopLeftRadius = attr.getDimensionPixelSize(R.styleable.SimpleRoundLayout_topLeftRadius, radius);
        mBottomLeftRadius = attr.getDimensionPixelSize(R.styleable.SimpleRoundLayout_bottomLeftRadius, radius);
        mTopRightRadius = attr.getDimensionPixelSize(R.styleable.SimpleRoundLayout_topRightRadius, radius);
        mBottomRightRadius = attr.getDimensionPixelSize(R.styleable.SimpleRoundLayout_bottomRightRadius, radius);

        int cornerColor = attr.getColor(R.styleable.SimpleRoundLayout_cornerColor, Color.WHITE);
        ratioMode = attr.getInt(R.styleable.SimpleRoundLayout_ratio_mode, RATIO_MODE_DISABLE);
        aspectRatio = attr.getFloat(R.styleable.SimpleRoundLayout_aspectRatio, 0f);
        mNeedDrawFrameLine = attr.getBoolean(R.styleable.SimpleRoundLayout_need_draw_frame_line, true);

        mCornerPaint.setColor(cornerColor);

        attr.recycle();

        mFramePaint.setStyle(Paint.Style.STROKE);
        // The 1dp stroke width is read back by buildFramePath and buildCornerPaths, so it has to
        // be set before the first draw, which running in the constructor ensures.
        mFramePaint.setStrokeWidth(ScreenUtils.dpToPx(1));
    }

    public boolean getNeedDrawFrameLine() {
        return mNeedDrawFrameLine;
    }

    /**
     * 保持比例
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ratio sizing applies only when a mode is chosen and aspectRatio is nonzero, which also
        // keeps the divisions below from dividing by zero.
        if (ratioMode == RATIO_MODE_DISABLE || aspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 宽度固定
        if (widthSpecMode == MeasureSpec.EXACTLY && ratioMode == RATIO_MODE_WIDTH) {
            int height = (int) (widthSpecSize / aspectRatio);

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            return;
        }

        // 高度固定
        if (heightSpecMode == MeasureSpec.EXACTLY && ratioMode == RATIO_MODE_HEIGHT) {
            int width = (int) (heightSpecSize * aspectRatio);

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            return;
        }

        // Otherwise the view is measured normally first, then measured again with the other side
        // forced exact from the measured side; a ratioMode other than the two constants keeps the
        // first result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int calculatedWidth = getMeasuredWidth();
        int calculatedHeight = getMeasuredHeight();

        if (ratioMode == RATIO_MODE_WIDTH) {
            int height = (int) (calculatedWidth / aspectRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else if (ratioMode == RATIO_MODE_HEIGHT) {
            int width = (int) (calculatedHeight * aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * This color is used only by drawCorners, so it shows only in pure-color mode.
     */
    public void setCornerColor(int color) {
        mCornerPaint.setColor(color);
        invalidate();
    }

    public void setNeedDrawFrameLine(boolean needDrawFrameLine) {
        // Skipping equal values avoids a needless redraw.
        if (mNeedDrawFrameLine == needDrawFrameLine) {
            return;
        }

        mNeedDrawFrameLine = needDrawFrameLine;
        invalidate();
    }

    /**
     * Switches between clipping the corners out and painting them with the corner color, starting
     * with the next draw.
     */
    public void setPureColorBackground(boolean isPureColor) {
        mIsPureColor = isPureColor;
        invalidate();
    }
}
