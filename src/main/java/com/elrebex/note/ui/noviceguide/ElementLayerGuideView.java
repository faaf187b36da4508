/*
 * Explains four buttons of the element toolbar at once. The constructor decodes four icon and
 * label pairs. On small screens it decodes them with reduced sampling. setOperatingView posts a
 * runnable that finds the four buttons, stores an icon position under each one, and adds one
 * rounded rectangle to path. The rectangle spans from the first button to the last. onDraw paints
 * each pair whose Y is set and moves hintImageView below the fourth label.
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
 * 编辑页面新手引导：  元素工具栏
 */
public class ElementLayerGuideView extends NoviceGuideView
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

    public Bitmap fourthBitmap;
    public Bitmap fourthLabelBitmap;
    public int fourthX;
    public int fourthY;

    public ElementLayerGuideView(Context context) {
        super(context);
        loadBitmaps();
    }

    /**
     * One Options object is shared by all eight decodes, so every bitmap gets the same sampling
     * and target density.
     */
    public final void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (ScreenUtils.getScreenHeight() < 900) { // 屏幕高度小于900时缩小加载
            // An inSampleSize of 2 decodes at half the width and half the height of the source.
            options.inSampleSize = 2;
            options.inTargetDensity = (int) (getResources().getDisplayMetrics().densityDpi * 1.5f); // 通过修改图片实际的密度参数，在绘制Bitmap时，会通过Density和TargetDensity进行缩放
        }

        topBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_layer_info, options);
        topBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_layer_info, options);
        secondBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_layer_order, options);
        thirdBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_layer_visibility, options);
        fourthBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_layer_adjust, options);

        topLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_layer_info, options);
        secondLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_layer_order, options);
        thirdLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_layer_visibility, options);
        fourthLabelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tv_layer_adjust, options);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pair is drawn only once its Y is above 0. All four are filled by the posted
        // runnable in setOperatingView.
        if (topY > 0) {
            // 绘制提示图片
            canvas.drawBitmap(topBitmap, topX, topY, null);
            // 绘制提示文字
            int labelY = topY + topBitmap.getHeight() + ScreenUtils.dp2px(2.0f);
            // The first label's right edge is aligned to secondX, the second button's icon
            // position, not to topX.
            int labelX = secondX - topLabelBitmap.getWidth();
            canvas.drawBitmap(topLabelBitmap, labelX, labelY, null);
        }
        if (secondY > 0) {
            // 绘制提示图片
            canvas.drawBitmap(secondBitmap, secondX, secondY, null);
            // 绘制提示文字
            int labelY = secondY + secondBitmap.getHeight() + ScreenUtils.dp2px(2.0f);
            // The second and third labels end 60 dp right of their icon's left edge; the fourth
            // uses 80 dp.
            int labelX = secondX - secondLabelBitmap.getWidth() + ScreenUtils.dp2px(60);
            canvas.drawBitmap(secondLabelBitmap, labelX, labelY, null);
        }

        if (thirdY > 0) {
            // 绘制提示图片
            canvas.drawBitmap(thirdBitmap, thirdX, thirdY, null);
            // 绘制提示文字
            int labelY = thirdY + thirdBitmap.getHeight() + ScreenUtils.dp2px(2.0f);
            int labelX = thirdX - thirdLabelBitmap.getWidth() + ScreenUtils.dp2px(60);
            canvas.drawBitmap(thirdLabelBitmap, labelX, labelY, null);
        }

        if (fourthY > 0) {
            // 绘制提示图片
            canvas.drawBitmap(fourthBitmap, fourthX, fourthY, null);
            // 绘制提示文字
            int labelY = fourthY + fourthBitmap.getHeight() + ScreenUtils.dp2px(2.0f);
            int labelX = fourthX - fourthLabelBitmap.getWidth() + ScreenUtils.dp2px(80);
            canvas.drawBitmap(fourthLabelBitmap, labelX, labelY, null);

            // setX and setY are called only when the value changed, so repeated draws do not keep
            // re-setting the hint's position.
            if (hintImageView.getX() != labelX) {
                hintImageView.setX(labelX);
            }
            // The hint goes 20 dp below the bottom of the fourth label.
            labelY = labelY + fourthLabelBitmap.getHeight() + ScreenUtils.dp2px(20);
            if (hintImageView.getY() != labelY) {
                hintImageView.setY(labelY);
            }
        }
    }

    @Override
    public void setOperatingView(final View operatingView) {
        operatingView.post(new Runnable() {
            @Override
            public void run()
            {
                // 元素属性
                View propButton = operatingView.findViewById(R.id.ll_app_element_prop);

                // The top, bottom and left edges of the outline come from the properties button
                // alone.
                int left = leftOf(propButton);
                int top = topOf(propButton);
                int bottom = bottomOf(propButton);
                // The first icon's right edge sits on the button's centre. The others start 5 dp
                // left of their button's centre.
                topX = centerXOf(propButton) - topBitmap.getWidth();
                topY = bottomOf(propButton) + ScreenUtils.dp2px(5.0f);
                // 元素排序
                View orderButton = operatingView.findViewById(R.id.ll_app_element_order);
                secondX = centerXOf(orderButton) - ScreenUtils.dp2px(5);
                secondY = bottomOf(orderButton) + ScreenUtils.dp2px(5);

                View visibilityButton = operatingView.findViewById(R.id.ll_app_element_visibility);
                thirdX = centerXOf(visibilityButton) - ScreenUtils.dp2px(5);
                thirdY = bottomOf(visibilityButton) + ScreenUtils.dp2px(5);

                // 元素调整
                View adjustButton = operatingView.findViewById(R.id.ll_app_element_adjust);
                int right = rightOf(adjustButton);
                fourthX = centerXOf(adjustButton) - ScreenUtils.dp2px(5);
                fourthY = bottomOf(adjustButton) + ScreenUtils.dp2px(5);

                // The corner radius is half the height, which makes the ends fully round. For
                // example, top 100 and bottom 160 give a radius of 30. path is not reset here, so
                // the shape is added to whatever path already holds.
                RectF rectF = new RectF(left, top, right, bottom);
                path.addRoundRect(rectF, (rectF.height() / 2.0f), (rectF.height() / 2.0f), Path.Direction.CW);
                invalidate();
            }
        });

    }
}
