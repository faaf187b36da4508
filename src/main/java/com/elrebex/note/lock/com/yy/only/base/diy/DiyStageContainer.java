/*
 * Keeps the height it is offered and sets its width from the screen's aspect ratio, so the stage
 * always has the screen's proportions at whatever height the parent gives.
 */
package com.elrebex.note.lock.com.yy.only.base.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ScreenUtils;

public class DiyStageContainer extends FrameLayout {
    public DiyStageContainer(Context context) {
        super(context);
    }

    public DiyStageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyStageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the height spec is kept and its mode is dropped, so the offered size
        // always becomes the exact height.
        heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Example: on a 1080x1920 screen with 960 pixels of height, w = 1080 / 1920 * 960 = 540.
        int w = (int) (1.0 * screenWidth / screenHeight * heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
    }
}
