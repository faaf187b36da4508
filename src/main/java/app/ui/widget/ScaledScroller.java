/*
 * A Scroller whose startScroll durations are multiplied by an adjustable factor, which defaults to
 * 1.
 */
package app.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动时长可缩放的Scroller
 */
public class ScaledScroller extends Scroller {
    public double mScaleFactor = 1.f;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double val) {
        mScaleFactor = val;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms with factor 1.5 lasts 375 ms, and 333 ms with
        // factor 0.5 lasts 166 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScaleFactor));
    }
}
