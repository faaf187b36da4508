/*
 * Wraps a single child view and draws editing controls around it: a dashed border, an optional
 * tips line under the content, config buttons, and handles for rotate/scale and stretch. Config
 * buttons and handles are placed by gravity on the edges or center of the content bounds.
 * onMeasure grows the child's size by the handle half size, mPadding and the tips height, and sets
 * the pivot. onLayout then derives mContentBounds and each config button's rect, and dispatchDraw
 * and hitTest read these, so both follow the last layout. On a touch down, hitTest stores a hit
 * type. A nonzero type makes onInterceptTouchEvent take the gesture, and onTouchEvent passes it to
 * the config buttons' detectors. The controls appear only while the view is selectable and also
 * captured or selected.
 */
package com.elrebex.note.eidtor.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.elrebex.note.R;

import app.util.ColorUtils;
import app.util.ScreenUtils;
import app.editor.element.BaseElement;

import java.util.ArrayList;

public class ElementView extends ViewGroup
{
    /**
     * Gates all drawing of the controls and all hit testing. setCaptured and setSelected ignore
     * calls while this is false.
     */
    public boolean mSelectable = false;
    public boolean mHorizontalTranslatable = false;
    public boolean mVerticalTranslatable = false;
    public boolean mRotatable = false;
    public boolean mScalable = false;
    public boolean mStretchable = false;
    public boolean mSelected = false;
    /**
     * Being captured makes the view active, as selection does, but only a selected view draws the
     * buttons and the tips.
     */
    public boolean mCaptured = false;
    public boolean mShowBorder = true;
    /**
     * These offsets are stored for callers; each setter requests a new layout.
     */
    public int mOffsetH = 0;
    public int mOffsetV = 0;
    // 旋转和缩放按钮位置,默认右上角
    public int mRotationAndScaleGravity = Gravity.TOP | Gravity.RIGHT;
    // 镂空按钮位置，默认右下角
    public int mStretchGravity = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * A button's index in this list is the handle that addConfigButton returns and that the show
     * and hide methods take. Entries are only ever appended.
     */
    public ArrayList<ConfigButton> mConfigButtons;
    // 外层边距，将外层包围的控制按钮
    public int mPadding = 0;
    // 有效区域
    public Rect mContentBounds = new Rect();
    /**
     * Set in onMeasure to half the child's size plus the handle half size. It serves as the pivot
     * and as the rotation center in getRotateMatrix.
     */
    public int mCenterX;
    public int mCenterY;

    /**
     * The hit type from the last touch down: 0 means nothing was hit, 1 the rotate/scale handle, 2
     * a config button, 3 the stretch handle.
     */
    public int mHitType;
    public Drawable mRotateScaleDrawable;
    public Drawable mStretchDrawable;
    public Paint mBorderPaint;
    public Matrix mRotateMatrix;

    // 内容元素
    public BaseElement mElement;

    // 提示文字
    public TextPaint mTipsTextPaint;
    /**
     * Setting it only stores the text; measuring, layout and drawing pick it up the next time each
     * of them runs.
     */
    public String mTipsMsg;

    public Paint mRectPaint;

    /**
     * Created on first use as a gray 1 px fill-and-stroke paint, then reused.
     */
    private Paint getRectPaint()
    {
        if(mRectPaint == null)
        {
            mRectPaint = new Paint();
            mRectPaint.setStrokeWidth(1f);
            mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mRectPaint.setColor(Color.GRAY);
        }

        return mRectPaint;
    }

    public ElementView(Context context, BaseElement element)
    {
        super(context);
        mConfigButtons = new ArrayList<>();
        new Matrix();
        mElement = element;

        Resources resources = getResources();
        resources.getDimensionPixelSize(R.dimen.selection_border_width);
        resources.getDimensionPixelSize(R.dimen.focus_border_width);

        // A 1 dp stroke with 3 dp dashes and 3 dp gaps, used for the content border.
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(ScreenUtils.dpToPx(1.0F));
        int length = ScreenUtils.dpToPx(3.0F);
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{length, length}, 0));
        mBorderPaint.setColor(Color.parseColor("#555555"));

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        configuration.getScaledMaximumDrawingCacheSize();

        // The handle drawables are loaded once here and reused on every draw.
        loadButtonDrawables();
    }

    /**
     * Returns the list size before the add, so the first button gets 0 and the next gets 1. The
     * new button's bounds stay empty until onLayout runs again; until then it draws nothing
     * visible and cannot be hit.
     */
    public int addConfigButton(int imgResId, int gravity, Runnable clickAction)
    {
        ConfigButton configButton = new ConfigButton();
        configButton.icon = getResources().getDrawable(imgResId);
        configButton.gravity = gravity;
        configButton.touchListener = new PressReleaseDetector(clickAction);

        int size = mConfigButtons.size();
        mConfigButtons.add(configButton);
        invalidate();

        return size;
    }

    private int getStretchButtonCenterX()
    {
        return getGravityX(mStretchGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private int getStretchButtonCenterY()
    {
        return getGravityY(mStretchGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    private int getRotationAndScaleButtonCenterX()
    {
        return getGravityX(mRotationAndScaleGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private int getRotationAndScaleButtonCenterY()
    {
        return getGravityY(mRotationAndScaleGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /**
     * LEFT gives the left edge of the content, RIGHT gives the right edge, and any other value,
     * CENTER included, gives the center. Callers pass the horizontal bits already masked, since an
     * unmasked TOP|RIGHT matches neither LEFT nor RIGHT.
     */
    public final int getGravityX(int gravity)
    {
        int centerX = mContentBounds.centerX();
        if(gravity == Gravity.LEFT)
        {
            centerX = mContentBounds.left;
        }
        else if(gravity == Gravity.RIGHT)
        {
            centerX = mContentBounds.right;
        }

        return centerX;
    }

    /**
     * Works like getGravityX on the masked vertical bits: TOP gives the top edge, BOTTOM the
     * bottom edge, and any other value the center.
     */
    public final int getGravityY(int gravity)
    {
        int centerY = mContentBounds.centerY();
        if(gravity == Gravity.TOP)
        {
            centerY = mContentBounds.top;
        }
        else if(gravity == Gravity.BOTTOM)
        {
            centerY = mContentBounds.bottom;
        }

        return centerY;
    }

    /**
     * Measuring, layout and drawing of the controls use child 0 only. This returns null while the
     * view has no child.
     */
    private View getUniqueChild()
    {
        return getChildAt(0);
    }

    /**
     * Tips buttons and action buttons are ordinary config buttons. The returned index is what
     * hideTipsButton and showTipsButton take.
     */
    public int addTipsButton(int imgResId, int gravity, Runnable clickAction)
    {
        return addConfigButton(imgResId, gravity, clickAction);
    }

    public int addActionButton(int imgResId, int gravity, Runnable clickAction)
    {
        return addConfigButton(imgResId, gravity, clickAction);
    }

    public void hideTipsButton(int index)
    {
        hideConfigButton(index);
    }

    public void showTipsButton(int index)
    {
        showConfigButton(index);
    }

    public boolean isStretchable()
    {
        return mStretchable;
    }

    /**
     * An index out of range is ignored without error.
     */
    public void hideConfigButton(int index)
    {
        if(index < 0 || index >= mConfigButtons.size())
        {
            return;
        }

        mConfigButtons.get(index).visible = false;
        invalidate();
    }

    public void showConfigButton(int index)
    {
        if(index < 0 || index >= mConfigButtons.size())
        {
            return;
        }

        mConfigButtons.get(index).visible = true;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Children are drawn first, so the controls lie on top of them. Nothing is drawn beyond
        // the child unless the view is selectable, has a child, and is captured or selected.
        if(!mSelectable || getUniqueChild() == null || !isActive())
        {
            return;
        }

        // 绘制虚线边框
        if(mShowBorder)
        {
            canvas.drawRect(mContentBounds, mBorderPaint);
        }

        // A view that is captured but not selected, or any view whose element is being dragged,
        // shows only the border.
        if(!mSelected || getElement().isDragging())
        {
            return;
        }

        // The text is centered under the content, with its baseline one text height below
        // mContentBounds.bottom. onLayout leaves at least that much space below the content.
        if(!TextUtils.isEmpty(mTipsMsg))
        {
            // 绘制提示
            canvas.drawText(mTipsMsg, mContentBounds.centerX() - getTipsMsgTextWidth() / 2, mContentBounds.bottom + getTipsMsgTextHeight(), getTextPaint());
        }

        Resources resources = getResources();
        // Each button and handle is a square twice this half size, centered on its gravity point.
        int configButtonRadius = resources.getDimensionPixelSize(R.dimen.element_view_button_half_size);

        // 绘制配置按钮
        for(ConfigButton configButton : mConfigButtons)
        {
            if(!configButton.visible)
            {
                continue;
            }
            // Uses the bounds computed in the last onLayout.
            configButton.icon.setBounds(configButton.bounds);
            configButton.icon.draw(canvas);
        }

        // 判定旋转缩放按钮
        if(mScalable || mRotatable)
        {
            // The rotate/scale handle is drawn after the config buttons, so it covers one that
            // shares its corner. hitTest likewise checks this handle before the config buttons.
            int buttonCenterX = getRotationAndScaleButtonCenterX();
            int buttonCenterY = getRotationAndScaleButtonCenterY();
            mRotateScaleDrawable.setBounds(buttonCenterX - configButtonRadius, buttonCenterY - configButtonRadius, buttonCenterX + configButtonRadius, buttonCenterY + configButtonRadius);
            mRotateScaleDrawable.draw(canvas);
        }

        // 判定镂空按钮
        if(mStretchable)
        {
            // The stretch handle is drawn last and is hit-tested second, after the rotate/scale
            // handle.
            int buttonCenterX = getStretchButtonCenterX();
            int buttonCenterY = getStretchButtonCenterY();
            mStretchDrawable.setBounds(buttonCenterX - configButtonRadius, buttonCenterY - configButtonRadius, buttonCenterX + configButtonRadius, buttonCenterY + configButtonRadius);
            mStretchDrawable.draw(canvas);
        }
    }

    public int getCenterX()
    {
        return mCenterX;
    }

    public int getCenterY()
    {
        return mCenterY;
    }

    public int getConfigButtonRadius()
    {
        if(mConfigButtons.isEmpty())
        {
            String message = "mConfigButtons is empty ! Class : " + getClass();
            return 0;
        }

        // Half the height of button 0's bounds. It is 0 when there are no buttons, and also before
        // the first layout, while the bounds are empty.
        Rect rect = mConfigButtons.get(0).bounds;
        return (rect.bottom - rect.top) / 2;
    }

    public BaseElement getElement()
    {
        return mElement;
    }

    public int getOffsetH()
    {
        return mOffsetH;
    }

    public int getOffsetV()
    {
        return mOffsetV;
    }

    /**
     * Reuses a single Matrix instance, so a caller holding an earlier result sees it change. It
     * rotates by getRotation() around the center from the last measure.
     */
    public Matrix getRotateMatrix()
    {
        if(mRotateMatrix == null)
        {
            mRotateMatrix = new Matrix();
        }
        else
        {
            mRotateMatrix.reset();
        }

        mRotateMatrix.setRotate(getRotation(), getCenterX(), getCenterY());

        return mRotateMatrix;
    }

    /**
     * Created on first use as a 12 sp paint in a fixed color, then reused.
     */
    private TextPaint getTextPaint()
    {
        if(mTipsTextPaint == null)
        {
            mTipsTextPaint = new TextPaint();
            mTipsTextPaint.setTextSize(ScreenUtils.spToPx(12.0F));
            mTipsTextPaint.setColor(ColorUtils.parseColor("#3fb59d"));
        }

        return mTipsTextPaint;
    }

    /**
     * Captured or selected; dispatchDraw and hitTest both require this.
     */
    public boolean isActive()
    {
        return mCaptured || mSelected;
    }

    public boolean isHorizontalTranslatable()
    {
        return mHorizontalTranslatable;
    }

    public boolean isRotatable()
    {
        return mRotatable;
    }

    public boolean isScalable()
    {
        return mScalable;
    }

    public boolean isSelectable()
    {
        return mSelectable;
    }

    @Override
    public boolean isSelected()
    {
        return mSelected;
    }

    /**
     * True if either axis can be moved.
     */
    public boolean isTranslatable()
    {
        return (isHorizontalTranslatable() || isVerticalTranslatable());
    }

    public boolean isVerticalTranslatable()
    {
        return mVerticalTranslatable;
    }

    /**
     * x and y are in this view's coordinates, and edges are exclusive. The checks run in the order
     * rotate/scale handle, stretch handle, then visible config buttons, and the first match wins.
     * For example, with half size 20 and a top-right handle at (200, 20), a hit needs x between
     * 180 and 220 and y between 0 and 40.
     */
    public int hitTest(float x, float y)
    {
        int hitType = 0;
        if(!mSelectable || !isActive())
        {
            return hitType;
        }

        Resources resources = getResources();
        int circleRadius = resources.getDimensionPixelSize(R.dimen.element_view_button_half_size);

        // 判定旋转和缩放按钮
        if(mScalable || mRotatable)
        {
            int rotationAndScaleButtonCenterX = getRotationAndScaleButtonCenterX();
            int rotationAndScaleButtonCenterY = getRotationAndScaleButtonCenterY();
            if(x > rotationAndScaleButtonCenterX - circleRadius && x < rotationAndScaleButtonCenterX + circleRadius)
            {
                if(y > rotationAndScaleButtonCenterY - circleRadius && y < rotationAndScaleButtonCenterY + circleRadius)
                {
                    hitType = 1;
                    return hitType;
                }
            }
        }

        // 判定镂空按钮
        if(mStretchable)
        {
            int stretchButtonCenterX = getStretchButtonCenterX();
            int stretchButtonCenterY = getStretchButtonCenterY();
            if(x > stretchButtonCenterX - circleRadius && x < stretchButtonCenterX + circleRadius)
            {
                if(y > stretchButtonCenterY - circleRadius && y < stretchButtonCenterY + circleRadius)
                {
                    hitType = 3;
                    return hitType;
                }
            }
        }

        // 判定配置按钮
        for(ConfigButton configButton : mConfigButtons)
        {
            if(!configButton.visible)
            {
                continue;
            }

            // Uses the rect set in the last onLayout.
            Rect bounds = configButton.bounds;
            if(x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom)
            {
                hitType = 2;
                break;
            }
        }

        return hitType;
    }

    /**
     * The hit type is decided only on ACTION_DOWN and kept for the rest of the gesture. While it
     * is nonzero, every later event is taken from the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            mHitType = hitTest(event.getX(), event.getY());
        }

        // 如果碰撞区域不为0拦截事件
        return mHitType != 0;
    }

    /**
     * Each config button's detector receives the event in list order until one of them is still
     * armed. A hit on the rotate/scale handle or the stretch handle returns true only if such a
     * detector accepts the event; otherwise false lets the event go on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(mHitType == 0)
        {
            return false;
        }

        // 只响应配置按钮的点击事件
        for(ConfigButton configButton : mConfigButtons)
        {
            // Once a detector accepts, the buttons after it do not see this event.
            if(configButton.touchListener.handleTouch(configButton.bounds, event))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Positions use this view's own size (right - left and bottom - top), not its position in the
     * parent.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        View uniqueChild = getUniqueChild();
        if(uniqueChild == null)
        {
            return;
        }

        Resources resources = getResources();
        int rotateScaleCircleRadius = resources.getDimensionPixelSize(R.dimen.element_view_button_half_size);
        // 计算边距
        if(!mElement.isStretched())
        {
            rotateScaleCircleRadius = 0;
        }
        // Unless the element reports itself stretched, the content starts at this view's edge.
        // When it is stretched, the content is inset by the handle half size, so handles centered
        // on its edges stay inside the view.
        mContentBounds.left = rotateScaleCircleRadius;
        mContentBounds.right = right - left - rotateScaleCircleRadius;
        mContentBounds.top = rotateScaleCircleRadius;
        int temp = bottom - top;
        mContentBounds.bottom = temp - rotateScaleCircleRadius;
        // The bottom is inset by the larger of that inset and the tips text height. For example,
        // an inset of 20 and a text height of 30 in a view 300 tall give a bottom of 270.
        if(rotateScaleCircleRadius > (int)getTipsMsgTextHeight())
        {
            mContentBounds.bottom = temp - rotateScaleCircleRadius;
        }
        else
        {
            mContentBounds.bottom = temp - (int)getTipsMsgTextHeight();
        }

        // 设置配置按钮的边框
        for(ConfigButton configButton : mConfigButtons)
        {
            // Each button's rect is recomputed on every layout from its gravity, and all buttons
            // use the same half size.
            int buttonCenterX = getGravityX(configButton.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            int buttonCenterY = getGravityY(configButton.gravity & Gravity.VERTICAL_GRAVITY_MASK);
            int buttonRadius = resources.getDimensionPixelSize(R.dimen.element_view_button_half_size);
            configButton.bounds.set(buttonCenterX - buttonRadius, buttonCenterY - buttonRadius, buttonCenterX + buttonRadius, buttonCenterY + buttonRadius);
        }

        // The child fills the content bounds, shrunk by mPadding on each side.
        uniqueChild.layout(mContentBounds.left + mPadding, mContentBounds.top + mPadding, mContentBounds.right - mPadding, mContentBounds.bottom - mPadding);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        View uniqueChild = getUniqueChild();
        if(uniqueChild == null)
        {
            setMeasuredDimension(0, 0);
            return;
        }

        Resources resources = getResources();
        int radius = resources.getDimensionPixelSize(R.dimen.element_view_button_half_size);
        // The child is measured with this view's own specs, unchanged.
        measureChild(uniqueChild, widthMeasureSpec, heightMeasureSpec);
        int width = uniqueChild.getMeasuredWidth();
        int height = uniqueChild.getMeasuredHeight();
        // For example, a 200x100 child with half size 20 gives a center of (120, 70). This center
        // also becomes the pivot for rotation and scale.
        mCenterX = width / 2 + radius;
        mCenterY = height / 2 + radius;
        setPivotX(mCenterX);
        setPivotY(mCenterY);

        // The width is the child's width plus twice the half size, twice mPadding and the child's
        // left and right padding. The height adds the same amounts plus however much the tips text
        // is taller than the half size. For example, a 200x100 child, half size 20, no padding and
        // text 30 tall give 240x150.
        setMeasuredDimension(
                width + radius * 2
                        + mPadding * 2
                        + uniqueChild.getPaddingLeft()
                        + uniqueChild.getPaddingRight(),
                height + radius * 2
                        + mPadding * 2
                        + uniqueChild.getPaddingTop()
                        + uniqueChild.getPaddingBottom()
                        + Math.max(0, !TextUtils.isEmpty(mTipsMsg) ? (int)(getTipsMsgTextHeight() - radius) : 0));
    }

    /**
     * Measured from getTextBounds over the whole string; it is 0 when the message is null or
     * empty.
     */
    private float getTipsMsgTextWidth()
    {
        float textWidth = 0;
        if(!TextUtils.isEmpty(mTipsMsg))
        {
            Rect rect = new Rect();
            // 测量文字
            getTextPaint().getTextBounds(mTipsMsg, 0, mTipsMsg.length(), rect);
            textWidth = rect.width();
        }

        return textWidth;
    }

    private float getTipsMsgTextHeight()
    {
        float textHeight = 0;
        if(!TextUtils.isEmpty(mTipsMsg))
        {
            Rect rect = new Rect();
            // 测量文字
            getTextPaint().getTextBounds(mTipsMsg, 0, mTipsMsg.length(), rect);
            textHeight = rect.height();
        }

        return textHeight;
    }

    public final void loadButtonDrawables()
    {
        Resources resources = getResources();

        mRotateScaleDrawable = resources.getDrawable(R.drawable.rotate_scale_icon);
        mStretchDrawable = resources.getDrawable(R.drawable.stretch_icon);
    }

    /**
     * Ignored unless the view is selectable; it redraws only when the value changes.
     */
    public void setCaptured(boolean captured)
    {
        if(mSelectable && mCaptured != captured)
        {
            mCaptured = captured;
            invalidate();
        }
    }

    public void setHorizontalTranslatable(boolean horizontalTranslatable)
    {
        mHorizontalTranslatable = horizontalTranslatable;
    }

    public void setOffsetH(int offsetH)
    {
        mOffsetH = offsetH;

        requestLayout();
    }

    public void setOffsetV(int offsetV)
    {
        mOffsetV = offsetV;

        requestLayout();
    }

    public void setPadding(int padding)
    {
        mPadding = padding;
        requestLayout();
    }

    public void setRotatable(boolean rotatable)
    {
        if(mRotatable != rotatable)
        {
            mRotatable = rotatable;
            invalidate();
        }
    }

    /**
     * Read at each draw and hit test; this setter itself does not trigger a redraw.
     */
    public void setRotationAndScaleButtonGravity(int gravity)
    {
        mRotationAndScaleGravity = gravity;
    }

    public void setScalable(boolean scalable)
    {
        if(mScalable != scalable)
        {
            mScalable = scalable;
            invalidate();
        }
    }

    /**
     * A change requests a layout, not just a redraw.
     */
    public void setSelectable(boolean selectable)
    {
        if(mSelectable != selectable)
        {
            mSelectable = selectable;
            requestLayout();
        }
    }

    /**
     * Ignored while the view is not selectable or when the value is unchanged.
     */
    @Override
    public void setSelected(boolean selected)
    {
        if(!mSelectable || mSelected == selected)
        {
            return;
        }

        mSelected = selected;
        invalidate();
    }

    public void setStretch(boolean stretch)
    {
        if(mStretchable != stretch)
        {
            mStretchable = stretch;
            invalidate();
        }
    }

    public void setTipsMsg(String msg)
    {
        mTipsMsg = msg;
    }

    public void setVerticalTranslatable(boolean translatable)
    {
        mVerticalTranslatable = translatable;
    }

    /**
     * Visible by default, with empty bounds until onLayout sets them.
     */
    public class ConfigButton
    {
        public Drawable icon;
        public int gravity;
        public Rect bounds;
        public ElementView.PressReleaseDetector touchListener;
        public boolean visible;

        public ConfigButton()
        {
            visible = true;
            bounds = new Rect();
        }
    }

    /**
     * Turns one touch sequence into a click. A down inside the bounds arms the detector, a move
     * outside cancels it for the rest of the gesture, and an up while armed runs the action. Edges
     * count as inside here, unlike in hitTest. The result is whether the detector is still armed.
     */
    public static class PressReleaseDetector
    {
        public Runnable clickAction;
        public boolean cancelled;

        public PressReleaseDetector(Runnable action)
        {
            clickAction = action;
        }

        public boolean handleTouch(Rect relBounds, MotionEvent event)
        {
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            if(action == MotionEvent.ACTION_DOWN)
            {
                // Each down resets the state, based only on whether it lands inside the bounds.
                if(x < relBounds.left || x > relBounds.right || y < relBounds.top || y > relBounds.bottom)
                {
                    cancelled = true;
                }
                else
                {
                    cancelled = false;
                }
            }
            else if(action == MotionEvent.ACTION_MOVE)
            {
                // Once cancelled, moving back inside does not re-arm the detector.
                if(!cancelled)
                {
                    if(x < relBounds.left || x > relBounds.right || y < relBounds.top || y > relBounds.bottom)
                    {
                        cancelled = true;
                    }
                }
            }
            else if(action == MotionEvent.ACTION_UP)
            {
                // An up does not reset the state, and ACTION_CANCEL and other actions leave it as
                // it is.
                if(!cancelled && clickAction != null)
                {
                    clickAction.run();
                }
            }

            return !cancelled;
        }
    }
}
