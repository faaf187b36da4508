package com.elrebex.note.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.util.ScreenUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen photo that can be dragged down to leave the viewer: while dragged it follows the
 * finger and shrinks; released far enough it asks its {@link OnExitListener} to start the exit,
 * otherwise it springs back. A tap goes to the {@link OnTapListener}. The enter and exit animations
 * move the photo between the full screen and the grid cell it was opened from.
 */
public class DragPhotoView extends PhotoView {
    private static final int ANIMATION_DURATION = 300;
    private static final float MIN_SCALE = 0.5f;

    private OnExitListener exitListener;
    private OnTapListener tapListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float scale = Math.max(MIN_SCALE, 1 - Math.max(0, dy) / Math.max(1, getHeight()));
                    setTranslationX(dx);
                    setTranslationY(Math.max(0, dy));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (getTranslationY() > getHeight() / 6f && exitListener != null) {
                        exitListener.onExitStart(this, getTranslationX(), getTranslationY(), getScaleX(), getScaleY(), ANIMATION_DURATION);
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIMATION_DURATION).start();
                    }
                } else if (tapListener != null) {
                    tapListener.onExit(this);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIMATION_DURATION).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Grows the photo from the cell it was opened from (given as scale and offset from the screen centre). */
    public void enterAnimate(float fromScaleX, float fromScaleY, float fromTranslationX, float fromTranslationY) {
        setScaleX(fromScaleX);
        setScaleY(fromScaleY);
        setTranslationX(fromTranslationX);
        setTranslationY(fromTranslationY);
        animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    /** Shrinks the photo back into the cell at (left, top, width, height) on screen, then closes the activity. */
    public void exitAnimate(final Activity activity, int left, int top, int width, int height) {
        float scale = getWidth() == 0 ? 1 : width / (float) getWidth();
        float toTranslationX = left + width / 2f - ScreenUtils.getScreenWidth() / 2f;
        float toTranslationY = top + height / 2f - ScreenUtils.getScreenHeight() / 2f;
        animate().scaleX(scale).scaleY(scale).translationX(toTranslationX).translationY(toTranslationY)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(() -> {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                })
                .start();
    }

    /** The same exit, started from where the drag left the photo. */
    public void exitAnimateStart(Activity activity, int left, int top, int width, int height) {
        exitAnimate(activity, left, top, width, height);
    }

    public interface OnExitListener {
        /** The photo was dragged far enough to leave; it stands at this translation and scale. */
        void onExitStart(DragPhotoView view, float toTranslationX, float toTranslationY, float toScaleX, float toScaleY, int duration);
    }

    public interface OnTapListener {
        /** The photo was tapped: the viewer may be left. */
        void onExit(DragPhotoView view);
    }
}
