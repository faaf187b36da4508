/*
 * Wraps the first child of a DIY element in a frame that reserves a margin, equal to the
 * config-button radius, on every side. While the element is selected or captured, it draws an edit
 * frame over the child, and when selected it also draws the rotate/scale handle and any added
 * config buttons. Measurement sizes the child from its own layout params, adds margin and padding,
 * and sets the pivot. Layout then fills contentRect and the button bounds that drawing and
 * hit-testing read. On ACTION_DOWN the hitTest result is stored in hitResult, and later touches
 * reach the buttons' TouchHandlers only while it is non-zero.
 */
package com.elrebex.note.lock.com.yy.only.base.diy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.note.R;

import app.diy.element.BaseElementView;
import app.ui.widget.CenterProvider;

import java.util.ArrayList;

public class ElementView extends ViewGroup {
    /**
     * Turns a gesture into a click. A press inside the rect starts it, and any move outside
     * cancels it for the rest of the gesture. A release while still inside runs clickAction. The
     * return value is true while the gesture still counts as inside, and onTouchEvent uses it to
     * stop at the first button that claims the event.
     */
    public static class TouchHandler {
        public Runnable clickAction;

        public boolean outside;

        public TouchHandler(Runnable r) {
            clickAction = r;
        }

        public boolean handleTouch(Rect rect, MotionEvent event) {
            int act = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();

            switch (act) {
                case MotionEvent.ACTION_DOWN:
                    // The edges count as inside, so a point exactly on rect.right or rect.bottom
                    // still starts a click.
                    if (x < rect.left || x > rect.right || y < rect.top || y > rect.bottom) {
                        outside = true;
                    } else
                        outside = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Once set, the flag stays set until the next ACTION_DOWN, so sliding back
                    // inside does not bring the click back.
                    if (!outside) {
                        if (x < rect.left || x > rect.right || y < rect.top || y > rect.bottom)
                            outside = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Only ACTION_UP runs the action; other actions such as ACTION_CANCEL fall
                    // through and just report the current flag.
                    if (!outside) {
                        if (clickAction != null)
                            clickAction.run();
                    }
                    break;
            }

            return !outside;
        }
    }

    /**
     * bounds is recomputed in each onLayout as a square around the contentRect edge or midpoint
     * picked by anchor, a Gravity combination. visible controls both drawing and hit-testing.
     */
    public class ConfigButton {
        public Rect bounds = new Rect();

        public int anchor;

        public Drawable drawable;

        public boolean visible = true;

        public TouchHandler touchHandler;
    }

    /**
     * The ids that addConfigButton returns are indices into this list, so removing an entry would
     * shift the ids of every later button.
     */
    public ArrayList<ConfigButton> configButtons = new ArrayList<ConfigButton>();

    public Drawable frameDrawable;

    public Drawable rotateButtonDrawable;

    public BaseElementView element;

    public BitmapShader focusHorizontalShader;

    public BitmapShader focusVerticalShader;

    public boolean focused = false;

    public int frameWidth;

    public int focusWidth;

    public BitmapShader horizontalShader;

    public BitmapShader verticalShader;

    public Paint paint;

    // Matrix used to tile frames
    public Matrix matrix = new Matrix();

    public boolean selectable = false;

    public boolean horizontalTranslatable = false;

    public boolean verticalTranslatable = false;

    public boolean rotatable = false;

    public boolean scalable = false;

    public boolean selected = false;

    /**
     * Either captured or selected makes showsControls true. That switches drawing from the focus
     * frame to the edit frame and enables hitTest.
     */
    public boolean captured = false;

    public boolean showFrame = true;

    public int offsetH = 0;

    public int offsetV = 0;

    /**
     * Position of the rotate/scale handle on contentRect. The horizontal and vertical parts are
     * masked out separately and resolved to an edge or a midpoint.
     */
    public int rotationAndScaleButtonGravity = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * Extra inset between contentRect and the child, counted on both sides in onMeasure and in
     * onLayout.
     */
    public int padding = 0;

    /**
     * The area inside the button-radius margin, in this view's own coordinates. Set in onLayout,
     * it is the line the frames and buttons are centred on.
     */
    public Rect contentRect = new Rect();

    /**
     * The pivot point in this view's coordinates: the child's centre plus the margin. The
     * container lines this point up with its own centre when laying this view out.
     */
    public int centerX;

    public int centerY;

    /**
     * 0 means no control, 1 the rotate/scale handle, 2 a config button. It is written only on
     * ACTION_DOWN, so it holds for the whole gesture.
     */
    public int hitResult;

    public ElementView(Context context, BaseElementView element) {
        super(context);
        this.element = element;

        frameWidth = getResources().getDimensionPixelSize(R.dimen.diy_element_frame_width);
        focusWidth = getResources().getDimensionPixelSize(R.dimen.diy_element_focus_frame_width);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);
        loadResources();
    }

    /**
     * Returns the new button's index, which the show, hide and set-drawable methods take as its
     * id. The button's bounds stay empty until the next onLayout places them, so it is neither
     * drawn at the right spot nor hit before then.
     */
    public int addConfigButton(int resId, int anchor, Runnable action) {
        ConfigButton b = new ConfigButton();
        b.drawable = getResources().getDrawable(resId);
        b.anchor = anchor;
        b.touchHandler = new TouchHandler(action);
        int configButtonId = configButtons.size();
        configButtons.add(b);
        invalidate();
        return configButtonId;
    }

    /**
     * An id outside the list is ignored without error; the same holds for the other id-taking
     * methods.
     */
    public void hideConfigButton(int configButtonId) {
        if (configButtonId >= 0 && configButtonId < configButtons.size()) {
            configButtons.get(configButtonId).visible = false;
            invalidate();
        }
    }

    /**
     * Draws four strips focusWidth thick, centred on contentRect's edges, with the tiled focus
     * shaders. Before each strip, the shader's local matrix is moved to that strip's origin, so
     * the tile pattern starts at the strip rather than at the canvas origin. Example: with
     * focusWidth 6 the top strip runs from top - 3 to top + 3. The shader is removed at the end so
     * later uses of the shared paint draw plain fills.
     */
    public final void drawFocusFrame(Canvas canvas) {
        int focusWidthHalf = focusWidth / 2;
        paint.setShader(focusHorizontalShader);
        matrix.setTranslate(contentRect.left, contentRect.top - focusWidthHalf);
        focusHorizontalShader.setLocalMatrix(matrix);

        canvas.drawRect(contentRect.left, contentRect.top - focusWidthHalf,
                contentRect.right, contentRect.top + focusWidthHalf, paint);

        matrix.setTranslate(contentRect.left, contentRect.bottom - focusWidthHalf);
        focusHorizontalShader.setLocalMatrix(matrix);

        canvas.drawRect(contentRect.left, contentRect.bottom - focusWidthHalf,
                contentRect.right, contentRect.bottom + focusWidthHalf, paint);

        paint.setShader(focusVerticalShader);
        matrix.setTranslate(contentRect.left - focusWidthHalf, contentRect.top + focusWidthHalf);
        focusVerticalShader.setLocalMatrix(matrix);

        canvas.drawRect(contentRect.left - focusWidthHalf, contentRect.top,
                contentRect.left + focusWidthHalf, contentRect.bottom, paint);

        matrix.setTranslate(contentRect.right - focusWidthHalf, contentRect.top + focusWidthHalf);
        focusVerticalShader.setLocalMatrix(matrix);

        canvas.drawRect(contentRect.right - focusWidthHalf, contentRect.top,
                contentRect.right + focusWidthHalf, contentRect.bottom, paint);

        paint.setShader(null);
    }

    public final void drawFrame(Canvas canvas) {
        int rotation90 = 0;
        if (getElement().isDiyEnabled()) {
            // The cast truncates toward zero, so a rotation of -0.5 degrees becomes 0.
            int rotation = (int) getRotation();

            while (rotation < 0) {
                rotation += 360;
            }

            // Folds the rotation into 0..89. Example: -95 becomes 265 and then 85, which gives the
            // strip frame; 182 becomes 2, which gives the drawable frame. When DIY is off, the
            // strip frame is always used.
            rotation90 = rotation % 90;
        }

        // Axis-aligned elements use the nine-patch frame, rotated ones the tiled shaders
        if (getElement().isDiyEnabled() && (rotation90 <= 3 || rotation90 >= 87)) {
            // The drawable grows by half the frame width on each side, so its border is centred on
            // contentRect's edges, as the strips are.
            Rect outside = new Rect(contentRect.left - frameWidth / 2, contentRect.top - frameWidth / 2,
                    contentRect.right + frameWidth / 2, contentRect.bottom + frameWidth / 2);

            frameDrawable.setBounds(outside);
            frameDrawable.draw(canvas);
        } else {
            int frameWidthHalf = frameWidth / 2;
            paint.setShader(horizontalShader);
            matrix.setTranslate(contentRect.left, contentRect.top - frameWidthHalf);
            horizontalShader.setLocalMatrix(matrix);

            canvas.drawRect(contentRect.left, contentRect.top - frameWidthHalf,
                    contentRect.right, contentRect.top + frameWidthHalf, paint);

            matrix.setTranslate(contentRect.left, contentRect.bottom - frameWidthHalf);
            horizontalShader.setLocalMatrix(matrix);

            canvas.drawRect(contentRect.left, contentRect.bottom - frameWidthHalf,
                    contentRect.right, contentRect.bottom + frameWidthHalf, paint);

            paint.setShader(verticalShader);
            matrix.setTranslate(contentRect.left - frameWidthHalf, contentRect.top + frameWidthHalf);
            verticalShader.setLocalMatrix(matrix);

            canvas.drawRect(contentRect.left - frameWidthHalf, contentRect.top,
                    contentRect.left + frameWidthHalf, contentRect.bottom, paint);

            matrix.setTranslate(contentRect.right - frameWidthHalf, contentRect.top + frameWidthHalf);
            verticalShader.setLocalMatrix(matrix);

            canvas.drawRect(contentRect.right - frameWidthHalf, contentRect.top,
                    contentRect.right + frameWidthHalf, contentRect.bottom, paint);

            paint.setShader(null);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so the frame and buttons paint on top of the child.
        super.dispatchDraw(canvas);
        // Nothing extra is drawn unless the view is selectable and has a child. Captured alone
        // shows only the frame; the handle and buttons need selected. When neither is set, only
        // the focus frame can appear.
        if (selectable && getUniqueChild() != null) {
            if (showsControls()) {
                if (showFrame) {
                    drawFrame(canvas);
                }

                if (selected) {
                    Drawable drawable;

                    // The handle is a square reaching radius on each side of its anchor, the same
                    // box that hitTest checks.
                    int radius = getResources().getDimensionPixelSize(R.dimen.diy_element_config_button_radius);
                    if (scalable || rotatable) {
                        drawable = rotateButtonDrawable;
                        int cx = getRotationAndScaleButtonCenterX();
                        int cy = getRotationAndScaleButtonCenterY();

                        drawable.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
                        drawable.draw(canvas);
                    }

                    for (ConfigButton b : configButtons) {
                        if (b.visible) {
                            drawable = b.drawable;
                            drawable.setBounds(b.bounds);
                            drawable.draw(canvas);
                        }
                    }
                }
            } else {
                if (focused) {
                    drawFocusFrame(canvas);
                }
            }
        }
    }

    public void showConfigButton(int configButtonId) {
        if (configButtonId >= 0 && configButtonId < configButtons.size()) {
            configButtons.get(configButtonId).visible = true;
            invalidate();
        }
    }

    /**
     * Expects a gravity already masked to its horizontal part. LEFT and RIGHT give the content
     * edges; any other value, including 0, gives the midpoint.
     */
    public final int getHorizontalAnchor(int gravity) {
        if (gravity == Gravity.LEFT)
            return contentRect.left;
        else if (gravity == Gravity.RIGHT)
            return contentRect.right;
        else
            return contentRect.centerX();
    }

    /**
     * The vertical counterpart: TOP and BOTTOM give the edges, and any other value gives the
     * middle.
     */
    public final int getVerticalAnchor(int gravity) {
        if (gravity == Gravity.TOP)
            return contentRect.top;
        else if (gravity == Gravity.BOTTOM)
            return contentRect.bottom;
        else
            return contentRect.centerY();
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    /**
     * Half the height of the first button's bounds. onLayout sets that height to twice the radius
     * dimension, so this reads 0 before the first layout and whenever no buttons exist.
     */
    public int getConfigButtonRadius() {
        if (configButtons.isEmpty()) {
            String message = "mConfigButtons is empty ! Class : " + getClass();
            return 0;
        }

        Rect bounds = configButtons.get(0).bounds;
        return (bounds.bottom - bounds.top) / 2;
    }

    public BaseElementView getElement() {
        return element;
    }

    private int getRotationAndScaleButtonCenterX() {
        return getHorizontalAnchor(rotationAndScaleButtonGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private int getRotationAndScaleButtonCenterY() {
        return getVerticalAnchor(rotationAndScaleButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /**
     * Only child 0 is measured, laid out and checked before controls are drawn.
     */
    private View getUniqueChild() {
        return this.getChildAt(0);
    }

    public int getOffsetH() {
        return offsetH;
    }

    public int getOffsetV() {
        return offsetV;
    }

    /**
     * Reports which control lies under a point in this view's coordinates. The handle is tested
     * first, so it wins where it overlaps a button; among buttons the first visible one in list
     * order wins. The tests are strict, so a point on a box edge misses. Example: radius 20 and a
     * handle at (200,150) accept x from 181 to 219.
     */
    public int hitTest(float x, float y) {
        if (selectable && showsControls()) {
            int radius = getResources().getDimensionPixelSize(R.dimen.diy_element_config_button_radius);
            if (scalable || rotatable) {
                int cx = getRotationAndScaleButtonCenterX();
                int cy = getRotationAndScaleButtonCenterY();

                if (x > cx - radius && x < cx + radius && y > cy - radius && y < cy + radius)
                    return 1;
            }

            for (ConfigButton b : configButtons) {
                if (b.visible) {
                    Rect bounds = b.bounds;
                    if (x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom)
                        return 2;
                }
            }
        }

        return 0;
    }

    /**
     * Strips repeat along their length and clamp across it: horizontal shaders tile in x, vertical
     * ones in y.
     */
    public final void loadResources() {
        Resources r = getResources();
        rotateButtonDrawable = r.getDrawable(R.drawable.diy_element_config_button_rotate);

        // Load frame drawables
        frameDrawable = r.getDrawable(R.drawable.diy_element_frame);

        // Load frame shaders
        horizontalShader = new BitmapShader(BitmapFactory.decodeResource(r, R.drawable.diy_element_frame_horizontal),
                Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        verticalShader = new BitmapShader(BitmapFactory.decodeResource(r, R.drawable.diy_element_frame_vertical),
                Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);

        // Load focus frame shaders
        focusHorizontalShader = new BitmapShader(BitmapFactory.decodeResource(r,
                R.drawable.diy_element_focus_frame_horizontal), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        focusVerticalShader = new BitmapShader(BitmapFactory.decodeResource(r,
                R.drawable.diy_element_focus_frame_vertical), Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
    }

    /**
     * Returns this class's own flag. setSelected never calls super, so View's built-in selected
     * state is not involved.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public boolean showsControls() {
        return captured || selected;
    }

    public boolean isConfigButtonVisible(int configButtonId) {
        if (configButtonId >= 0 && configButtonId < configButtons.size())
            return configButtons.get(configButtonId).visible;
        return false;
    }

    public boolean isHorizontalTranslatable() {
        return horizontalTranslatable;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    public boolean isScalable() {
        return scalable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean canTranslate() {
        return isHorizontalTranslatable() || isVerticallyTranslatable();
    }

    public boolean isVerticallyTranslatable() {
        return verticalTranslatable;
    }

    public void setShowFrame(boolean show) {
        showFrame = show;
    }

    public void setConfigButtonDrawable(int configButtonId, Drawable drawable) {
        if (configButtonId >= 0 && configButtonId < configButtons.size()) {
            configButtons.get(configButtonId).drawable = drawable;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The hit test runs only on ACTION_DOWN. The stored result then decides interception for
        // every later event, so a press on a control takes the whole gesture from the child, while
        // a press elsewhere leaves it to the child.
        int act = ev.getActionMasked();

        if (act == MotionEvent.ACTION_DOWN) {
            hitResult = hitTest(ev.getX(), ev.getY());
        }

        return hitResult != 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getUniqueChild();
        if (child != null) {
            // contentRect is the view's size shrunk by the button radius on each side, leaving
            // room for buttons centred on its edges. Example: a 300x200 view with radius 20 gives
            // contentRect (20,20,280,180). A BOTTOM|RIGHT button then gets bounds
            // (260,160,300,200), and a child with padding 5 is laid out at (25,25,275,175).
            int margin = getResources().getDimensionPixelSize(R.dimen.diy_element_config_button_radius);
            contentRect.left = margin;
            contentRect.right = right - left - margin;
            contentRect.top = margin;
            contentRect.bottom = bottom - top - margin;

            for (ConfigButton b : configButtons) {
                int anchorX = getHorizontalAnchor(b.anchor & Gravity.HORIZONTAL_GRAVITY_MASK);
                int anchorY = getVerticalAnchor(b.anchor & Gravity.VERTICAL_GRAVITY_MASK);
                b.bounds.set(anchorX - margin, anchorY - margin, anchorX + margin, anchorY + margin);
            }

            child.layout(contentRect.left + padding, contentRect.top + padding,
                    contentRect.right - padding, contentRect.bottom - padding);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getUniqueChild();
        if (child != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int margin = getResources().getDimensionPixelSize(R.dimen.diy_element_config_button_radius);

            int mWidth = -1;
            int mHeight = -1;

            int childWidthMeasureSpec = 0;
            LayoutParams layoutParams = child.getLayoutParams();
            switch (layoutParams.width) {
                case LayoutParams.MATCH_PARENT:
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                    break;
                case LayoutParams.WRAP_CONTENT:
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    break;
                default:
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
                    break;
            }

            int childHeightMeasureSpec = 0;
            switch (layoutParams.height) {
                case LayoutParams.MATCH_PARENT:
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                    break;
                case LayoutParams.WRAP_CONTENT:
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    break;
                default:
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                    break;
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            mWidth = child.getMeasuredWidth();
            mHeight = child.getMeasuredHeight();

            // A CenterProvider child supplies the point in its own coordinates; otherwise the
            // geometric middle is used.
            if (child instanceof CenterProvider) {
                CenterProvider provider = (CenterProvider) child;
                centerX = provider.getCenterX() + margin;
                centerY = provider.getCenterY() + margin;
            } else {
                centerX = mWidth / 2 + margin;
                centerY = mHeight / 2 + margin;
            }

            // Rotation and scaling applied to this view turn around this point, and the container
            // aligns the same point with its own centre.
            this.setPivotX(centerX);
            this.setPivotY(centerY);

            // Example: a 200x100 child with margin 20 and padding 0 gives a 240x140 view with its
            // pivot at (120,70).
            setMeasuredDimension(mWidth + margin * 2 + padding * 2, mHeight + margin * 2 + padding * 2);

        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * Button handlers run only when the gesture began on a control. Each event goes to the buttons
     * in list order and stops at the first handler that reports the pointer still inside.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (hitResult != 0) {
            for (ConfigButton b : configButtons) {
                if (b.touchHandler.handleTouch(b.bounds, event)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Ignored unless selectable; it redraws only when the value actually changes.
     */
    public void setCaptured(boolean captured) {
        if (selectable) {
            if (this.captured != captured) {
                this.captured = captured;
                invalidate();
            }
        }
    }

    public void setFocus(boolean focus) {
        if (focused != focus) {
            focused = focus;
            invalidate();
        }
    }

    public void setHorizontalTranslatable(boolean hTrans) {
        horizontalTranslatable = hTrans;
    }

    /**
     * The offsets are read by the container when it lays this view out, so this requests a layout
     * rather than a redraw.
     */
    public void setOffsetH(int offsetH) {
        this.offsetH = offsetH;
        requestLayout();
    }

    public void setOffsetV(int offsetV) {
        this.offsetV = offsetV;
        requestLayout();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        requestLayout();
    }

    /**
     * Redraws because whether the handle is drawn and hit depends on rotatable or scalable.
     */
    public void setRotatable(boolean rotatable) {
        if (this.rotatable != rotatable) {
            this.rotatable = rotatable;
            invalidate();
        }
    }

    /**
     * No redraw is requested; the new position shows on the next draw and the next layout of the
     * buttons.
     */
    public void setRotationAndScaleButtonGravity(int rotationAndScaleButtonGravity) {
        this.rotationAndScaleButtonGravity = rotationAndScaleButtonGravity;
    }

    public void setScalable(boolean scalable) {
        if (this.scalable != scalable) {
            this.scalable = scalable;
            invalidate();
        }
    }

    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            this.selectable = selectable;
            requestLayout();
        }
    }

    /**
     * Ignored unless selectable. super is not called, so only the field that isSelected reports
     * changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selectable) {
            if (this.selected != selected) {
                this.selected = selected;
                invalidate();
            }
        }
    }

    public void setVerticalTranslatable(boolean vTrans) {
        verticalTranslatable = vTrans;
    }
}
