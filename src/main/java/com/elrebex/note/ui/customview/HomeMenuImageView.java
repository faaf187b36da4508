package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 首页菜单图标: 绘制时记下图标实际画出的区域 mContentRect (视图坐标), 子类在图标上叠画内容 (如签到日期)
 */
public class HomeMenuImageView extends AppCompatImageView {

    public RectF mContentRect = new RectF();

    public HomeMenuImageView(Context context) {
        super(context);
    }

    public HomeMenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mContentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            return;
        }
        mContentRect.set(drawable.getBounds());
        getImageMatrix().mapRect(mContentRect);
        mContentRect.offset(getPaddingLeft(), getPaddingTop());
    }
}
