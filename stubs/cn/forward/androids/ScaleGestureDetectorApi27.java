// Stand-in for Androids (cn.forward.androids): a two-finger scale detector after Android 8.1's, span slop and min span settable.
package cn.forward.androids;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScaleGestureDetectorApi27 {
    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetectorApi27 detector);

        boolean onScaleBegin(ScaleGestureDetectorApi27 detector);

        void onScaleEnd(ScaleGestureDetectorApi27 detector);
    }

    private final OnScaleGestureListener listener;
    private int spanSlop;
    private int minSpan;
    private float focusX;
    private float focusY;
    private float currSpan;
    private float prevSpan;
    private float initialSpan;
    private boolean inProgress;

    public ScaleGestureDetectorApi27(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
        spanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        minSpan = (int) (27 * context.getResources().getDisplayMetrics().density);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
                initialSpan = 0;
            }
            if (streamComplete) {
                return true;
            }
        }
        boolean configChanged = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN;
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        int div = skipIndex >= 0 ? count - 1 : count;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float fx = sumX / div;
        float fy = sumY / div;
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            devX += Math.abs(event.getX(i) - fx);
            devY += Math.abs(event.getY(i) - fy);
        }
        float span = (float) Math.hypot(devX / div * 2, devY / div * 2);

        boolean wasInProgress = inProgress;
        focusX = fx;
        focusY = fy;
        if (inProgress && (span < minSpan || configChanged)) {
            listener.onScaleEnd(this);
            inProgress = false;
            initialSpan = span;
        }
        if (configChanged) {
            prevSpan = currSpan = initialSpan = span;
        }
        if (!inProgress && span >= minSpan && (wasInProgress || Math.abs(span - initialSpan) > spanSlop)) {
            prevSpan = currSpan = span;
            inProgress = listener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            currSpan = span;
            boolean update = !inProgress || listener.onScale(this);
            if (update) {
                prevSpan = currSpan;
            }
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        return prevSpan > 0 ? currSpan / prevSpan : 1;
    }

    public void setSpanSlop(int spanSlop) {
        this.spanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }
}
