/*
 * Shows a single hint for one button. setOperatingView posts a runnable that measures the
 * operating view through leftOf and topOf. It adds a circle around the view to path and stores
 * where the pointer bitmap goes, just above and left of it. onDraw then paints the pointer, the
 * label above it, and places hintImageView once.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import com.elrebex.note.R;

import app.util.ScreenUtils;

/**
 * 编辑页面新手引导：  编辑手账信息按钮
 */
public class EditDiaryInfoGuideView extends NoviceGuideView
{
    public Bitmap pointerBitmap;
    public Bitmap labelBitmap;

    public int bitmapX;
    public int bitmapY;

    public EditDiaryInfoGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    public final void loadBitmaps() {
        pointerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_note_info);
        labelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_edit_info);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bitmapY is set only by the runnable posted from setOperatingView, so earlier draws show
        // just the base drawing.
        if (bitmapY <= 0) {
            // 还不能显示
            return;
        }

        // 绘制提示图片
        canvas.drawBitmap(pointerBitmap, bitmapX, bitmapY, null);
        // 绘制提示文字
        int labelX = bitmapX + ScreenUtils.dp2px(52) - labelBitmap.getWidth();
        // The label's right edge lands 52 dp right of the pointer's left edge, and its bottom sits
        // 5 dp above the pointer.
        int labelY = bitmapY - labelBitmap.getHeight() - ScreenUtils.dp2px(5.0f);
        canvas.drawBitmap(labelBitmap, labelX, labelY, null);

        // hintImageView is positioned only while its X is still 0, so later draws leave it where
        // the first draw put it.
        if (hintImageView.getX() == 0) {
            hintImageView.setX(labelX + ScreenUtils.dp2px(36));
            hintImageView.setY(labelY - ScreenUtils.dp2px(83));
        }

    }

    @Override
    public void setOperatingView(final View operatingView) {
        operatingView.post(new Runnable() {
            @Override
            public void run() {
                int left = leftOf(operatingView);
                int top = topOf(operatingView);
                int width = operatingView.getWidth();
                int height = operatingView.getHeight();
                // The circle's radius is half the shorter side. Integer division drops any half
                // pixel in the centre and radius.
                path.addCircle(left + width / 2, top + height / 2, Math.min(width, height) / 2, Path.Direction.CW);

                // The pointer's right edge ends 5 dp right of the view's left edge, and its bottom
                // ends 5 dp above the view.
                bitmapX = left - pointerBitmap.getWidth() + ScreenUtils.dp2px(5.0f);
                bitmapY = top - pointerBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                invalidate();
            }
        });

    }
}
