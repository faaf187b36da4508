/*
 * Overlay that lets the user drag a box to select elements, then move the selected group together
 * or tap its corner handle. A press in NONE mode enters SELECTING. Lifting in SELECTING turns the
 * box into a selection (SELECTED) or cancels it. In SELECTED, drags move every selected element.
 * The listener supplies candidate elements and receives cancel, the finished move as one group
 * command, and handle taps; it is used without null checks, so it must be set before touches
 * arrive.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.editor.element.BaseElement;
import app.undo.TransformCommand;
import app.undo.TransformGroupCommand;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectView extends View
{
    public static final int MODE_SELECTING = 1;
    public static final int MODE_SELECTED = 2;
    public static final int MODE_NONE = 0;
    public MultiSelectListener listener;
    public float lastX;
    public float lastY;
    public int mode = MODE_NONE;
    /**
     * dragRect is the box being dragged in view coordinates while selecting. selectedRect is the
     * union of the picked elements' bounds and is shifted as they move.
     */
    public RectF dragRect;

    /**
     * When on, drags move elements one fifth of the finger's distance.
     */
    public boolean preciseMode = false;
    public DashPathEffect dashEffect;
    public RectF selectedRect;
    public Paint selectPaint;
    public List<BaseElement> selectedItems;
    public Drawable handleDrawable;
    public Rect handleBounds;
    /**
     * Set on any press in SELECTED mode and cleared once the gesture moves. A release on the
     * handle while it is still set counts as a click.
     */
    public boolean downInside;
    public float downX;
    public float downY;
    /**
     * Turns true once the finger passes the touch slop and is reset on every release.
     */
    public boolean moved;

    public MultiSelectView(Context context)
    {
        super(context);
        handleBounds = new Rect();
        downInside = false;
        moved = false;
        selectedItems = new ArrayList<>();
        initPaints();
    }

    public MultiSelectView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        handleBounds = new Rect();
        downInside = false;
        moved = false;
        selectedItems = new ArrayList<>();
        initPaints();
    }

    /**
     * Rebuilds the selection from the listener's candidates. It keeps selectable elements that
     * have a view whose on-screen box touches dragRect, and grows a bounding box over them. An
     * empty result calls cancelSelection instead of entering SELECTED.
     */
    public final void updateSelection()
    {
        selectedItems.clear();
        List<BaseElement> items = listener.getSelectedItems();
        RectF itemRect = new RectF();
        Matrix matrix = new Matrix();
        // The bounds start inverted so the first hit replaces them; fractional edges are truncated
        // to int.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (BaseElement e : items)
        {
            if (!e.isSelectable())
                continue;
            ViewGroup view = e.getView();
            if (view == null)
                continue;
            itemRect.set(view.getX(), view.getY(), view.getX() + view.getWidth(), view.getY() + view.getHeight());
            // A rotated view's rectangle is replaced by the axis-aligned box around its rotated
            // corners. For example, a 100×50 view turned 90° about its centre covers 50×100.
            if (view.getRotation() != 0)
            {
                matrix.reset();
                matrix.setRotate(view.getRotation(), itemRect.centerX(), itemRect.centerY());
                matrix.mapRect(itemRect);
            }
            if (dragRect.intersects(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom))
            {
                selectedItems.add(e);
                left = (int) Math.min(left, itemRect.left);
                top = (int) Math.min(top, itemRect.top);
                right = (int) Math.max(right, itemRect.right);
                bottom = (int) Math.max(bottom, itemRect.bottom);
            }
        }

        if (selectedItems.size() > 0)
        {
            mode = MODE_SELECTED;
            selectedRect.set(left, top, right, bottom);
            invalidate();
        } else
        {
            cancelSelection();
        }
    }

    //结束移动
    public void commitMove()
    {
        if (selectedItems.size() == 0)
            return;
        // Each selected element gets a TransformCommand from getTransform to the transform
        // captured now. All of them go to the listener as one TransformGroupCommand, so the group
        // move is reported once.
        List<TransformCommand> commandList = new ArrayList<>();
        for (BaseElement e : selectedItems)
        {
            commandList.add(new TransformCommand(e, e.getTransform(), e.captureCurrentTransform()));
            e.postUpdateCenter();
        }
        TransformGroupCommand command = new TransformGroupCommand(commandList);
        listener.onItemsMoved(command);
    }

    public final void initPaints()
    {
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(Color.GRAY);
        selectPaint.setAlpha(150);
        selectedRect = new RectF();
        dragRect = new RectF();
        float spaceSize = ScreenUtils.dp2px(3);
        dashEffect = new DashPathEffect(new float[]{spaceSize, spaceSize}, 0);
        handleDrawable = getResources().getDrawable(R.drawable.ic_multi_select_handle);
    }

    public void reset()
    {
        mode = MODE_NONE;
        dragRect.setEmpty();
        selectedRect.setEmpty();
        invalidate();
    }

    /**
     * Only informs the listener; mode and both boxes stay as they are until reset is called.
     */
    public void cancelSelection()
    {
        listener.onCancel2();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The one Paint is shared, so each branch sets every property it uses. SELECTING fills the
        // drag box with translucent grey. SELECTED outlines selectedRect with a 3dp dash and draws
        // the handle.
        if (mode == MODE_NONE)
            return;
        if (mode == MODE_SELECTING)
        {
            selectPaint.setStyle(Paint.Style.FILL);
            selectPaint.setPathEffect(null);
            selectPaint.setColor(Color.parseColor("#787878"));
            selectPaint.setAlpha(77);
            canvas.drawRect(dragRect, selectPaint);
        } else if (mode == MODE_SELECTED)
        {
            selectPaint.setStyle(Paint.Style.STROKE);
            selectPaint.setStrokeWidth(ScreenUtils.dp2px(1));
            selectPaint.setPathEffect(dashEffect);
            selectPaint.setColor(Color.parseColor("#555555"));
            selectPaint.setAlpha(255);
            canvas.drawRect(selectedRect, selectPaint);

            int width = handleDrawable.getIntrinsicWidth();
            int height = handleDrawable.getIntrinsicHeight();
            // The handle is centred on the selection's top-left corner; a 40px handle spans 20px
            // either side. The bounds are kept so touch handling tests the same area.
            handleBounds.left = (int) (selectedRect.left - width / 2);
            handleBounds.top = (int) (selectedRect.top - height / 2);
            handleBounds.right = handleBounds.left + width;
            handleBounds.bottom = handleBounds.top + height;
            handleDrawable.setBounds(handleBounds);
            handleDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                downX = x;
                downY = y;
                if (mode == MODE_NONE)
                {
                    mode = MODE_SELECTING;
                } else if (mode == MODE_SELECTED)
                {
                    downInside = true;

                    // A press on the handle or inside the box starts a drag on each selected
                    // element; a press anywhere else cancels through the listener.
                    if (handleBounds.contains(((int) x), (int) y) || selectedRect.contains(x, y))
                    {
                        //修改拖动状态
                        for (BaseElement e : selectedItems)
                        {
                            e.startDrag();
                        }
                    } else
                    {
                        cancelSelection();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (!moved)
                {
                    //如果按下的点和当前的点之间的距离超过阈值的话，那么算是移动了
                    int deltaSum = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(x - downX) > deltaSum || Math.abs(y - downY) > deltaSum)
                    {
                        moved = true;
                    }
                }

                if (moved)
                {
                    downInside = false;
                    if (mode == MODE_SELECTING)
                    {
                        float left = Math.min(downX, x);
                        float top = Math.min(downY, y);
                        float width = Math.abs(downX - x);
                        float height = Math.abs(downY - y);
                        dragRect.set(left, top, left + width, top + height);
                    } else if (mode == MODE_SELECTED)
                    {
                        // Deltas use the previous event's point from lastX/lastY, so each move
                        // applies only the step since the last event. Precise mode scales a 10px
                        // step to 2px.
                        float deltaX = (x - lastX);
                        float deltaY = (y - lastY);
                        if (preciseMode)
                        {
                            deltaX *= 0.2f;
                            deltaY *= 0.2f;
                        }
                        for (BaseElement e : selectedItems)
                        {
                            e.moveBy(deltaX, deltaY);
                        }
                        selectedRect.offset(deltaX, deltaY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                // On release, a drag box becomes a selection and a moved group is committed as one
                // command.
                if (mode == MODE_SELECTING)
                {
                    updateSelection();
                } else if (mode == MODE_SELECTED && moved)
                {
                    commitMove();
                }

                moved = false;

                // A release on the handle with no movement since a SELECTED-mode press reports a
                // click with the current selection.
                if (downInside && handleBounds.contains(((int) x), ((int) y)))
                {
                    //图片点击处理
                    listener.onItemsClicked(selectedItems);
                }
                break;
            }
        }

        // Updated after every event type, so the first move after a press measures from the press
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        // Always consumes the event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setMultiSelectListener(MultiSelectListener multiSelectListener)
    {
        listener = multiSelectListener;
    }

    public void setPreciseMode(boolean preciseMode)
    {
        this.preciseMode = preciseMode;
    }

    public interface MultiSelectListener
    {
        List<BaseElement> getSelectedItems();

        void onCancel2();

        void onItemsMoved(TransformGroupCommand command);

        void onItemsClicked(List<BaseElement> items);
    }
}
