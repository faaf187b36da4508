/*
 * Highlights two groups of spacing controls inside an operating view with pill-shaped holes. It
 * draws a caption bitmap above each group, an icon bitmap above each caption, and moves the
 * inherited hand image to point at the second icon. setOperatingView posts its work to the
 * operating view's queue, so positions are read after that view is laid out. It fills the shared
 * path and the caption positions, then redraws. onDraw draws a group only once its Y is positive,
 * so nothing extra appears before the positions arrive.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class PaintOptionGuideView extends NoviceGuideView {
    private Bitmap firstBitmap;
    private Bitmap firstIcon;
    /**
     * Top-left corner of the first caption bitmap, in this view's coordinates. It stays 0 until
     * setOperatingView runs.
     */
    private int firstX;
    private int firstY;
    /**
     * Top-left corner of the first icon. X is fixed when the bitmaps load; Y is worked out in each
     * draw from the caption's Y.
     */
    private int firstBitmapX;
    private int firstBitmapY;

    private Bitmap secondBitmap;
    private Bitmap secondIcon;
    private int secondX;
    private int secondY;
    private int secondBitmapX;
    private int secondBitmapY;

    public PaintOptionGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    @Override
    protected void initViews() {
        super.initViews();
        hintImageView.setX(ScreenUtils.dp2px(179));
    }

    /**
     * On screens narrower than 900px, sampling by 2 halves each side and the 1.5x target density
     * scales the result back up. The bitmaps end up about three quarters of their usual size, for
     * example 400px becomes 200 and then 300.
     */
    private void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (ScreenUtils.getScreenWidth() < 900) {
            options.inSampleSize = 2;
            options.inTargetDensity = (int) (getResources().getDisplayMetrics().densityDpi * 1.5f);
        }
        firstBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_step_first_bitmap, options);
        secondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_step_second_bitmap, options);
        firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_step_first_icon, options);
        secondIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_step_second_icon, options);
        firstBitmapX = ScreenUtils.dp2px(10);
        // The second icon starts 2dp to the right of the first, so the two sit side by side from
        // 10dp in.
        secondBitmapX = firstBitmapX + firstIcon.getWidth() + ScreenUtils.dp2px(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstY > 0) {
            canvas.drawBitmap(firstBitmap, firstX, firstY, null);
            // Each icon is placed 5dp above the top of its caption.
            firstBitmapY = firstY - firstIcon.getHeight() - ScreenUtils.dp2px(5);
            canvas.drawBitmap(firstIcon, firstBitmapX, firstBitmapY, null);
        }

        if (secondY > 0) {
            canvas.drawBitmap(secondBitmap, secondX, secondY, null);
            secondBitmapY = secondY - secondIcon.getHeight() - ScreenUtils.dp2px(5);
            canvas.drawBitmap(secondIcon, secondBitmapX, secondBitmapY, null);
        }

        // Centres a 106dp-wide span over the second icon. The position is set only when it
        // changes, so a draw pass does not keep setting the same value.
        int x = secondBitmapX + (secondIcon.getWidth() - ScreenUtils.dp2px(106)) / 2;
        if (hintImageView.getX() != x) {
            hintImageView.setX(x);
        }

        // Puts the hand 82dp above the second icon. Before any positions arrive, secondBitmapY is
        // still 0, so the hand sits 82dp above the top edge.
        int y = secondBitmapY - ScreenUtils.dp2px(82);
        if (hintImageView.getY() != y) {
            hintImageView.setY(y);
        }
    }

    @Override
    public void setOperatingView(View operatingView) {
        // Posting delays the measurement until the operating view has been through layout, when
        // its child edges are known.
        operatingView.post(new Runnable() {
            @Override
            public void run() {
                path.reset();
                View firstView = operatingView.findViewById(R.id.spacing_double);
                // The first pill runs from 5dp left of spacing_double to 5dp right of
                // spacing_large, using spacing_double's top and bottom.
                int left = leftOf(firstView) - ScreenUtils.dp2px(5);
                View endView = operatingView.findViewById(R.id.spacing_large);
                int right = rightOf(endView) + ScreenUtils.dp2px(5);
                int top = topOf(firstView);
                int bottom = bottomOf(firstView);

                RectF rectF = new RectF(left, top, right, bottom);
                firstX = (int) (rectF.centerX() + ScreenUtils.dp2px(12));
                firstY = (int) (rectF.top - firstBitmap.getHeight() - ScreenUtils.dp2px(5));
                // A corner radius of half the height makes both ends fully round; for example, a
                // height of 40 gives a radius of 20.
                path.addRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, Path.Direction.CW);
                View s2 = operatingView.findViewById(R.id.spacing_comic);
                int sl = leftOf(s2) - ScreenUtils.dp2px(5);
                View s3 = operatingView.findViewById(R.id.spacing_middle);
                int sr = rightOf(s3) + ScreenUtils.dp2px(5);
                // The rect is reused: the path has already taken the first shape, so resetting it
                // only affects the second. The second pill shares the first pill's top and bottom,
                // so both sit on one row.
                rectF.set(sl, top, sr, bottom);
                path.addRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, Path.Direction.CW);
                // The second caption's left edge is 40dp inside the pill's right end, and its
                // bottom edge is 12dp above the pill.
                secondX = (int) (rectF.right - ScreenUtils.dp2px(40));
                secondY = (int) (rectF.top - secondBitmap.getHeight() - ScreenUtils.dp2px(12));
                invalidate();
            }
        });
    }
}
