/*
 * Points at the settings icon drawn inside a WelraRexView. setOperatingView clears path and, for a
 * WelraRexView only, posts a runnable. The runnable asks the view for the icon's rectangle, shifts
 * it by the view's offset from leftOf and topOf, adds a circle to path, and sets the pointer
 * position above it. leftOf is overridden so that a ViewPager counts only its left padding and a
 * WelraRexLayout ancestor adds nothing. onDraw draws the pointer and a label centred on the screen
 * width.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;
import com.elrebex.note.ui.welrarex.WelraRexLayout;

import app.util.ScreenUtils;

/**
 * 新手引导：  手册设置按钮
 */
public class WelraRexSettingGuideView extends NoviceGuideView
{
    public Bitmap pointerBitmap;
    public Bitmap labelBitmap;

    public int bitmapX;
    public int bitmapY;

    public WelraRexSettingGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    @Override
    public void initViews() {
        super.initViews();
        // hintImageView is centred horizontally by this rule, so the class only ever sets its Y.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bitmapX stays 0 when the operating view is not a WelraRexView or has no settings
        // rectangle, so nothing is drawn then.
        if (bitmapX <= 0) {
            // 还不能显示
            return;
        }

        // 绘制提示
        canvas.drawBitmap(pointerBitmap, bitmapX, bitmapY, null);
        // 绘制文字
        int labelX = (ScreenUtils.getScreenWidth() - labelBitmap.getWidth()) / 2 - ScreenUtils.dp2px(5);
        int labelY = bitmapY - labelBitmap.getHeight() - ScreenUtils.dp2px(2.0f);
        canvas.drawBitmap(labelBitmap, labelX, labelY, null);
        // The hint's Y is set only on the first draw where it is still 0.
        if (hintImageView.getY() == 0) {
            hintImageView.setY(labelY - ScreenUtils.dp2px(82));
        }
    }

    @Override
    public void setOperatingView(final View operatingView) {
        path.reset();
        // path is already cleared here, so any other view type leaves no outline.
        if (!(operatingView instanceof WelraRexView)) {
            return;
        }

        operatingView.post(new Runnable() {
            @Override
            public void run()
            {
                RectF settingIconRectF = ((WelraRexView)operatingView).getSettingIconRectF();
                // A null rectangle ends the step here, leaving bitmapX at 0 and path empty.
                if (settingIconRectF == null) {
                    return;
                }

                // 手册设置菜单
                int left = (int) (settingIconRectF.left + leftOf(operatingView));
                int top = (int) (settingIconRectF.top + topOf(operatingView));
                int width = (int) settingIconRectF.width();
                int height = (int) settingIconRectF.height();
                // Integer casts and division drop fractions: a 47 x 47 rectangle gives a radius of
                // 23.
                path.addCircle(left + width / 2, top + height / 2, Math.min(width, height) / 2, Path.Direction.CW);

                // The pointer's right edge sits on the icon's centre, and its bottom 2 dp above
                // the icon.
                bitmapX = left + width / 2 - pointerBitmap.getWidth();
                bitmapY = top - pointerBitmap.getHeight() - ScreenUtils.dp2px(2.0f);
                invalidate();
            }
        });

    }

    @Override
    public int leftOf(View view) {
        // Starts from the parent, not from the view itself, so only ancestor offsets are summed.
        // The loop stops once a parent is not a ViewGroup, which also covers a null parent.
        int left = 0;
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof ViewPager) {
                // For a ViewPager, only its left padding is added, not its own left.
                left += ((ViewPager) parent).getPaddingLeft();
            } else {
                // WelraRexLayout 的偏移不计入
                if (!(parent instanceof WelraRexLayout)) {
                    left += ((ViewGroup) parent).getLeft();
                }
            }
            parent = parent.getParent();
        }
        return left;
    }

    public final void loadBitmaps() {
        pointerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_book_setting);
        labelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_book_setting);
    }
}
