/*
 * Dims the whole screen and draws a text-element illustration in the middle, framed by four corner
 * bitmaps with an outer bitmap beyond each one, all placed relative to the centre bitmap on each
 * draw. The inherited path stays empty, so the screen is dimmed with no hole. The hand image is
 * centred horizontally by initViews and moved vertically below the lowest bitmaps in onDraw. Any
 * tap on the overlay ends the guide through the base listener.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class TextElementGuideView extends NoviceGuideView {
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
    private Rect bounds3 = new Rect();

    public TextElementGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        hintImageView.setLayoutParams(layoutParams);
    }

    private void loadBitmaps() {
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_center);

        topLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_tl);
        bottomRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_br);
        bottomLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_bl);
        topRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_tr);

        topLeftOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_tl_outer);
        bottomRightOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_br_outer);
        bottomLeftOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_bl_outer);
        topRightOuterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_element_text_tr_outer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left3 = (getWidth() - centerBitmap.getWidth()) / 2;
        // Vertical centre of the height left after removing the navigation bar and 43dp, computed
        // as in the worked example: (height - bar - 43dp - bitmap height) / 2.
        int top3 = (getHeight() - ScreenUtils.getNavigationBarHeight(getContext()) - ScreenUtils.dp2px(43) - centerBitmap.getHeight()) / 2;
        canvas.drawBitmap(centerBitmap, left3, top3, null);

        bounds3.set(left3, top3, left3 + centerBitmap.getWidth(), top3 + centerBitmap.getHeight());

        // The top-left bitmap overlaps the centre by 10dp and ends 5dp above it. Its outer bitmap
        // sits 40dp further left and 5dp higher.
        int tlX = left3 - topLeftBitmap.getWidth() + ScreenUtils.dp2px(10);
        int tlY = top3 - topLeftBitmap.getHeight() - ScreenUtils.dp2px(5);
        int stlX = tlX - ScreenUtils.dp2px(40);
        int stlY = tlY - topLeftOuterBitmap.getHeight() - ScreenUtils.dp2px(5);

        canvas.drawBitmap(topLeftBitmap, tlX, tlY, null);
        canvas.drawBitmap(topLeftOuterBitmap, stlX, stlY, null);

        // The bottom-left pair reuses the left X values and stacks down from 5dp below the centre.
        int blY = bounds3.bottom + ScreenUtils.dp2px(5);
        int sblY = blY + bottomLeftBitmap.getHeight() + ScreenUtils.dp2px(5);
        canvas.drawBitmap(bottomLeftBitmap, tlX, blY, null);
        canvas.drawBitmap(bottomLeftOuterBitmap, stlX, sblY, null);

        // The right column starts 10dp inside the centre's right edge, and its outer bitmaps move
        // 40dp back to the left.
        int trX = bounds3.right - ScreenUtils.dp2px(10);
        int trY = top3 - topRightBitmap.getHeight() - ScreenUtils.dp2px(5);
        int strX = trX - ScreenUtils.dp2px(40);
        int strY = trY - topRightOuterBitmap.getHeight() - ScreenUtils.dp2px(5);

        canvas.drawBitmap(topRightBitmap, trX, trY, null);
        canvas.drawBitmap(topRightOuterBitmap, strX, strY, null);

        int brY = bounds3.bottom + ScreenUtils.dp2px(5);
        int sbrY = brY + bottomRightBitmap.getHeight() + ScreenUtils.dp2px(5);
        canvas.drawBitmap(bottomRightBitmap, trX, brY, null);
        canvas.drawBitmap(bottomRightOuterBitmap, strX, sbrY, null);

        // The hand's Y is the top of the bottom-right outer bitmap plus the top-right outer
        // bitmap's height plus 43dp. It is recomputed on every draw.
        hintImageView.setY(sbrY + topRightOuterBitmap.getHeight() + ScreenUtils.dp2px(43));
    }
}
