/*
 * Draws the placeholder book for creating a new one: the book cover in style 2, an add icon and a
 * caption under it. Its onDraw replaces the parent's instead of calling it, so no title or type
 * icon is drawn. The parent constructor has already set up the title paint before this initPaint
 * runs.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class MinePageAddWelraRexView extends MinePageWelraRexView
{
    public Bitmap mAddBitmap;
    public Paint mTextPaint;

    public MinePageAddWelraRexView(Context context)
    {
        super(context);

        initPaint();
    }

    public MinePageAddWelraRexView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initPaint();
    }

    private void initPaint()
    {
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texttemplet_add);
        renderType = 2;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#767676"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        layoutBook();

        int width = getWidth();

        bookRenderer.setCoverStyle(renderType);
        bookRenderer.setBookRect(bookRect, margin);
        bookRenderer.setCoverBitmap(coverBitmap);
        bookRenderer.setShowSetting(needSettingIcon);
        bookRenderer.draw(canvas, welraRexModel);

        //画添加的图标
        float x = (width - mAddBitmap.getWidth()) / 2;
        int y = (int) (bookRect.top + (bookRect.height() - mAddBitmap.getHeight() - ScreenUtils.dp2px(20)) / 2);
        canvas.drawBitmap(mAddBitmap, x, y, null);

        // The caption size follows the book width (11%), and its baseline sits 30dp below the
        // icon's bottom edge.
        mTextPaint.setTextSize(bookRect.width() * 0.11f);
        canvas.drawText("新建日记本", bookRect.centerX(), y + mAddBitmap.getHeight() + ScreenUtils.dp2px(30), mTextPaint);
    }
}
