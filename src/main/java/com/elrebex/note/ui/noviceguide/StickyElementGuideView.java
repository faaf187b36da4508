/*
 * Dims the whole screen and draws a centre illustration in the middle, framed by four corner
 * bitmaps with a further outer bitmap beyond each one. Every position is worked out from the
 * centre bitmap on each draw. The inherited path is never filled here, so the base draws the dim
 * layer with no hole. The hand image is placed below the lowest right-hand bitmap, and any tap on
 * the overlay ends the guide through the base listener.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class StickyElementGuideView extends NoviceGuideView {
    private Bitmap topLeftBitmap;
    private Bitmap topRightBitmap;
    private Bitmap bottomLeftBitmap;
    private Bitmap bottomRightBitmap;

    private Bitmap topLeftOuterBitmap;
    private Bitmap topRightOuterBitmap;
    private Bitmap bottomLeftOuterBitmap;
    private Bitmap bottomRightOuterBitmap;

    private Bitmap centerBitmap;

    /**
     * Reused on every draw to hold the centre bitmap's rectangle.
     */
    private Rect bounds2 = new Rect();

    public StickyElementGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    /**
     * Runs from the base constructor before loadBitmaps. It only centres the hand horizontally;
     * its Y is set in onDraw.
     */
    @Override
    protected void initViews() {
        super.initViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        hintImageView.setLayoutParams(layoutParams);
    }

    private void loadBitmaps() {
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_center);

        topLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_tl);
        topRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_tr);
        bottomLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_bl);
        bottomRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_br);

        topLeftOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_tl_outer);
        topRightOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_tr_outer);
        bottomLeftOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_bl_outer);
        bottomRightOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_sticky_br_outer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left2 = (getWidth() - centerBitmap.getWidth()) / 2;
        // Centres the bitmap vertically in the height left after removing the navigation bar and
        // 43dp. For example, a height of 2000, a bar of 100, 43dp as 129 and a bitmap 600 tall
        // give (2000 - 100 - 129 - 600) / 2 = 585.
        int top2 = (getHeight() - ScreenUtils.getNavigationBarHeight(getContext()) - ScreenUtils.dp2px(43) - centerBitmap.getHeight()) / 2;
        canvas.drawBitmap(centerBitmap, left2, top2, null);

        bounds2.set(left2, top2, left2 + centerBitmap.getWidth(), top2 + centerBitmap.getHeight());

        // The top-left bitmap overlaps the centre by 10dp horizontally and ends 5dp above it. Its
        // outer bitmap sits 40dp further left and 5dp higher.
        int tlX = left2 - topLeftBitmap.getWidth() + ScreenUtils.dp2px(10);
        int tlY = top2 - topLeftBitmap.getHeight() - ScreenUtils.dp2px(5);
        int stlX = tlX - ScreenUtils.dp2px(40);
        int stlY = tlY - topLeftOuterBitmap.getHeight() - ScreenUtils.dp2px(5);

        canvas.drawBitmap(topLeftBitmap, tlX, tlY, null);
        canvas.drawBitmap(topLeftOuterBitmap, stlX, stlY, null);

        // The bottom-left pair reuses the top-left X values and stacks downward from 5dp below the
        // centre bitmap.
        int blY = bounds2.bottom + ScreenUtils.dp2px(5);
        int sblY = blY + bottomLeftBitmap.getHeight() + ScreenUtils.dp2px(5);
        canvas.drawBitmap(bottomLeftBitmap, tlX, blY, null);
        canvas.drawBitmap(bottomLeftOuterBitmap, stlX, sblY, null);

        // The right-hand bitmaps start 10dp inside the centre's right edge, and their outer
        // bitmaps are shifted 40dp back to the left.
        int trX = bounds2.right - ScreenUtils.dp2px(10);
        int trY = top2 - topRightBitmap.getHeight() - ScreenUtils.dp2px(5);
        int strX = trX - ScreenUtils.dp2px(40);
        int strY = trY - topRightOuterBitmap.getHeight() - ScreenUtils.dp2px(5);

        canvas.drawBitmap(topRightBitmap, trX, trY, null);
        canvas.drawBitmap(topRightOuterBitmap, strX, strY, null);

        int brY = bounds2.bottom + ScreenUtils.dp2px(5);
        int sbrY = brY + bottomRightBitmap.getHeight() + ScreenUtils.dp2px(5);
        canvas.drawBitmap(bottomRightBitmap, trX, brY, null);
        canvas.drawBitmap(bottomRightOuterBitmap, strX, sbrY, null);

        // Moves the hand 43dp below the bottom-right outer bitmap on every draw, so it follows any
        // change in view height.
        hintImageView.setY(sbrY + bottomRightOuterBitmap.getHeight() + ScreenUtils.dp2px(43));
    }

    @Override
    public void setOperatingView(View operatingView) {
        // Only passes the call on to the base class, which leaves the highlight empty.
        super.setOperatingView(operatingView);
    }
}
