// Stand-in for Androids (cn.forward.androids): detects scroll (with begin and end) and two-finger scale for one listener.
package cn.forward.androids;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchGestureDetector {
    public interface IOnTouchGestureListener extends ScaleGestureDetectorApi27.OnScaleGestureListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScrollBegin(MotionEvent event);

        void onScrollEnd(MotionEvent event);
    }

    public abstract static class OnTouchGestureListener implements IOnTouchGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onScrollBegin(MotionEvent event) {
        }

        @Override
        public void onScrollEnd(MotionEvent event) {
        }

        @Override
        public boolean onScale(ScaleGestureDetectorApi27 detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        }
    }

    private final IOnTouchGestureListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetectorApi27 scaleDetector;
    private boolean isScrollAfterScaled = true;
    private boolean scaled;
    private boolean scrolling;

    public TouchGestureDetector(Context context, IOnTouchGestureListener listener) {
        this.listener = listener;
        scaleDetector = new ScaleGestureDetectorApi27(context, listener);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    TouchGestureDetector.this.listener.onScrollBegin(e2);
                }
                return TouchGestureDetector.this.listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scaled = false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            scaled = true;
            endScroll(event);
        } else if (!scaled || isScrollAfterScaled) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endScroll(event);
        }
        return handled;
    }

    private void endScroll(MotionEvent event) {
        if (scrolling) {
            scrolling = false;
            listener.onScrollEnd(event);
        }
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setIsScrollAfterScaled(boolean isScrollAfterScaled) {
        this.isScrollAfterScaled = isScrollAfterScaled;
    }

    public void setScaleSpanSlop(int spanSlop) {
        scaleDetector.setSpanSlop(spanSlop);
    }

    public void setScaleMinSpan(int minSpan) {
        scaleDetector.setMinSpan(minSpan);
    }
}
