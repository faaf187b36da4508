/*
 * Explains three element buttons in one screen. The constructor decodes three icon and label
 * pairs. setOperatingView posts a runnable that finds the material, more and back buttons and
 * places an icon under each at a shared height. It replaces path with one rounded rectangle from
 * the first button to the last. onDraw paints the icons, their labels and positions hintImageView
 * relative to the third label.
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

/**
 * 编辑页面新手引导：  更多属性图标
 */
public class ElementMoreGuideView extends NoviceGuideView
{
    public Bitmap topBitmap;
    public Bitmap topLabelBitmap;
    public int topX;
    public int topY;

    public Bitmap secondBitmap;
    public Bitmap secondLabelBitmap;
    public int secondX;
    public int secondY;

    public Bitmap thirdBitmap;
    public Bitmap thirdLabelBitmap;
    public int thirdX;
    public int thirdY;

    public ElementMoreGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    private void loadBitmaps() {
        topBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_material);
        secondBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_more_setting);
        topLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_material);
        secondLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_more_setting);
        thirdBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_back);
        thirdLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_back);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // secondY and thirdY are copied from topY, so this one check covers all three icons.
        if (topY == 0) {
            return;
        }
        // 绘制提示图片
        canvas.drawBitmap(topBitmap, topX, topY, null);

        canvas.drawBitmap(secondBitmap, secondX, secondY, null);

        canvas.drawBitmap(thirdBitmap, thirdX, thirdY, null);

        // 绘制提示文字
        int labelY = topY + topBitmap.getHeight() + ScreenUtils.dp2px(5.0f);
        // The first two labels end 20 dp right of their icon's left edge; the third uses 25 dp.
        int labelX = topX - topLabelBitmap.getWidth() + ScreenUtils.dp2px(20);
        canvas.drawBitmap(topLabelBitmap, labelX, labelY, null);

        labelY = secondY + secondBitmap.getHeight() + ScreenUtils.dp2px(5.0f);
        labelX = secondX - secondLabelBitmap.getWidth() + ScreenUtils.dp2px(20);
        canvas.drawBitmap(secondLabelBitmap, labelX, labelY, null);

        labelY = thirdY + thirdBitmap.getHeight() + ScreenUtils.dp2px(5.0f);
        labelX = thirdX - thirdLabelBitmap.getWidth() + ScreenUtils.dp2px(25);
        canvas.drawBitmap(thirdLabelBitmap, labelX, labelY, null);
        // The hint's X and Y are written on every draw. Its right side works out to 106 dp left of
        // the third label's right edge, and it sits 34 dp below that label.
        hintImageView.setX(labelX + thirdLabelBitmap.getWidth() - ScreenUtils.dp2px(106));
        hintImageView.setY(labelY + thirdLabelBitmap.getHeight() + ScreenUtils.dp2px(34));
    }

    @Override
    public void setOperatingView(final View operatingView) {
        operatingView.post(new Runnable() {
            @Override
            public void run()
            {

                // 元素素材
                View materialButton = operatingView.findViewById(R.id.iv_show_prop);
                // The first two icons end at their button's centre. The back icon is centred on
                // its button, since only half its width is subtracted.
                topX = centerXOf(materialButton) - topBitmap.getWidth();
                topY = bottomOf(materialButton) + ScreenUtils.dp2px(5.0f);

                // 元素更多设置
                View moreButton = operatingView.findViewById(R.id.iv_show_more);
                secondX = centerXOf(moreButton) - secondBitmap.getWidth();
                // All three icons share the first button's Y, so they sit in one row.
                secondY = topY;

                View backButton = operatingView.findViewById(R.id.iv_element_back);
                thirdX = centerXOf(backButton) - thirdBitmap.getWidth() / 2;
                thirdY = topY;

                int left = leftOf(materialButton);
                int top = topOf(materialButton);
                int bottom = bottomOf(materialButton);
                // The rectangle takes left, top and bottom from the material button and its right
                // edge from the back button. The corner radius is half its height.
                int right = rightOf(backButton);

                path.reset();
                RectF rectF = new RectF(left, top, right, bottom);
                path.addRoundRect(rectF, (rectF.height() / 2.0f), (rectF.height() / 2.0f), Path.Direction.CW);

                invalidate();
            }
        });

    }


}
