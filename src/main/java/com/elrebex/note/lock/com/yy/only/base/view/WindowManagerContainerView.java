/*
 * Hosts a full-size content view under a message panel that the user pulls down from the top edge
 * and pushes back up, placing the panel by hand from touch offsets. Every touch goes first to
 * messageList. dispatchTouchEvent then classifies the gesture on ACTION_DOWN, adds up the finger's
 * vertical travel in offset on ACTION_MOVE, and on ACTION_UP picks a direction and calls
 * animateSettle. onLayout turns gestureState, swipeDirection and offset into the panel's top and
 * bottom, and stores the bottom in contentShift, which the next ACTION_DOWN reads to tell whether
 * the panel is shown. contentView receives events only when no gesture is active and the panel is
 * hidden.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class WindowManagerContainerView extends FrameLayout {
    /**
     * Set to false while the settle animation runs; touches still reach messageList but are
     * otherwise swallowed.
     */
    public boolean interactive = true;
    public MessageFloatListView messageList;
    public View contentView;
    public float downY;
    public float currentY;
    public float lastY;
    public int bottomEdge;

    /**
     * Vertical finger travel in pixels during a drag, negative when moving up; once swipeDirection
     * is set it becomes the animated settle distance, starting from zero.
     */
    public int offset;
    /**
     * Panel top from the last drag layout, clamped to at most 0; a negative value means the panel
     * is partly above the screen.
     */
    public int panTop;
    public SwipeAction gestureState;
    /**
     * Stays ACTION_NONE while dragging; set on ACTION_UP to choose how onLayout applies the settle
     * offset, and kept until the next ACTION_DOWN.
     */
    public SwipeAction swipeDirection;

    /**
     * Panel bottom edge in pixels: 0 when hidden, the view height when fully open.
     */
    public int contentShift;
    public float downX;

    public enum SwipeAction{
        ACTION_SWIPING_UP("ACTION_SWIPING_UP"),
        ACTION_SWIPING_DOWN("ACTION_SWIPING_DOWN"),
        ACTION_NONE("ACTION_NONE");
        public String label;

        SwipeAction(String s) {
            label = s;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public WindowManagerContainerView(Context context) {
        super(context);
    }

    public WindowManagerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowManagerContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Animates offset from 0 to the distance still to travel. Example with height 1000 and a drag
     * that left panTop -700 and bottomEdge 300: going up, the target is |1000 - 700| = 300, which
     * moves the bottom from 300 to 0 (hidden); going down, the target is 700, which moves the top
     * to 0 and the bottom to 1000 (open).
     */
    public void animateSettle() {
        int height = getHeight();
        interactive = false;
        ValueAnimator valueAnimator;
        if (swipeDirection == SwipeAction.ACTION_SWIPING_UP){
            valueAnimator = ValueAnimator.ofInt(offset, Math.abs(height - Math.abs(panTop)));
        } else {
            valueAnimator = ValueAnimator.ofInt(offset, Math.abs(panTop));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                offset = (Integer) valueAnimator.getAnimatedValue();
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //动画执行之前不能手指拖动
                interactive = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画执行之后可以手指拖动
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setTarget(messageList);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // The list receives every event, including those swallowed or refused below.
        messageList.dispatchTouchEvent(event);
        if (!interactive) {
            return true;
        }
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                lastY = downY;
                offset = 0;
                swipeDirection = SwipeAction.ACTION_NONE;
                // Three bands: 50-pixel strips at the top and bottom and the middle between them.
                // From the middle, only a panel open to within 10 pixels of the height can be
                // pushed up. From the top strip, only a hidden panel can be pulled down. From the
                // bottom strip, only a shown panel can be pushed up.
                if ((downY >= 50 && (downY <= (getHeight() - 50)))) {
                    if (contentShift + 10 >= getHeight()){
                        gestureState = SwipeAction.ACTION_SWIPING_UP;
                    } else {
                        gestureState = SwipeAction.ACTION_NONE;
                    }
                } else if (downY < 50) {
                    //no swiping down from the top edge while the list panel is shown
                    if (contentShift > 0){
                        gestureState = SwipeAction.ACTION_NONE;
                        // Returning false on ACTION_DOWN refuses the rest of this gesture, so
                        // contentView never sees it either.
                        return false;
                    } else {
                        gestureState = SwipeAction.ACTION_SWIPING_DOWN;
                    }
                } else {
                    if (contentShift <= 0){
                        gestureState = SwipeAction.ACTION_NONE;
                        return false;
                    } else {
                        gestureState = SwipeAction.ACTION_SWIPING_UP;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureState != SwipeAction.ACTION_NONE) {
                    currentY = event.getY();
                    // Adds per-event deltas, so offset always equals the current Y minus downY.
                    offset += (int) (currentY - lastY);
                    lastY = currentY;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gestureState != SwipeAction.ACTION_NONE) {
                    //a tap without movement does not settle the panel
                    if (!(Math.abs(downX - event.getX()) < 5) || !(Math.abs(downY - event.getY()) < 5)) {
                        // Resets offset so the settle animation starts from the panTop and
                        // bottomEdge left by the drag.
                        offset = 0;
                        // Direction depends only on the net travel since ACTION_DOWN, so a drag
                        // that ends below its start always opens the panel.
                        if (event.getY() < downY){
                            swipeDirection = SwipeAction.ACTION_SWIPING_UP;
                        } else {
                            swipeDirection = SwipeAction.ACTION_SWIPING_DOWN;
                        }
                        animateSettle();
                    }
                } else {
                    gestureState = SwipeAction.ACTION_NONE;
                    swipeDirection = SwipeAction.ACTION_NONE;
                }
                break;
        }
        // Content gets events only while the panel is fully hidden and no drag is active.
        if (gestureState == SwipeAction.ACTION_NONE && contentShift <= 0) {
            contentView.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        contentView.layout(left, top, right, bottom);
        int height = getHeight();
        int width = getWidth();
        if (swipeDirection == SwipeAction.ACTION_NONE) {
            if (gestureState == SwipeAction.ACTION_SWIPING_DOWN) {
                // Pulling down shows the bottom offset pixels of the panel: with height 1000 and
                // offset 300, it spans -700 to 300. The clamps stop it at fully open.
                this.panTop = (offset-height);
                bottomEdge = offset;
                if (panTop >= 0){
                    this.panTop = 0;
                }
                if (bottomEdge >= height){
                    this.bottomEdge = height;
                }
                messageList.layout(0, this.panTop, width, this.bottomEdge);
                contentShift = bottomEdge;
            } else if (gestureState == SwipeAction.ACTION_SWIPING_UP) {
                // Pushing up starts from fully open: an offset of -200 places the panel from -200
                // to 800.
                this.panTop = offset;
                this.bottomEdge = (height + offset);
                if (panTop>=0){
                    this.panTop = 0;
                }
                if (bottomEdge >= height){
                    this.bottomEdge = height;
                }
                messageList.layout(0, panTop, width, this.bottomEdge);
                contentShift = bottomEdge;
            }
        } else if (swipeDirection != SwipeAction.ACTION_NONE) {
            if (swipeDirection == SwipeAction.ACTION_SWIPING_UP) {
                // While settling, offset counts from where the drag ended, so it is subtracted
                // here and added below.
                int listBottom = bottomEdge - offset;
                contentShift = listBottom;
                messageList.layout(0, panTop - offset, width, listBottom);
            }
            if (swipeDirection == SwipeAction.ACTION_SWIPING_DOWN) {
                int listBottom = bottomEdge + offset;
                contentShift = listBottom;
                // Only the open limit is clamped; the settle target itself stops the upward path
                // exactly at 0.
                if (listBottom >= height){
                    listBottom = height;
                }
                contentShift = listBottom;
                int listTop = panTop + offset;
                if (listTop >= 0){
                    listTop = 0;
                }
                messageList.layout(0, listTop, width, contentShift);
            }
        } else {
            messageList.layout(0, -height, width, 0);
        }
    }
}
