/*
 * ImageView that keeps an apply flag and a VIP lock flag. Each setter updates its flag and redraws
 * only when the value actually changes, and the VIP drawable is loaded only the first time the
 * lock is turned on. Leaving the window drops the image drawable.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrebex.note.R;

public class ListItemView extends ImageView
{
    public Drawable vipLockDrawable;
    public boolean applyFlag = false;
    public boolean vipLocked = false;

    /**
     * 构造方法
     *
     * @param context
     */
    public ListItemView(Context context)
    {
        super(context);
        new Rect();
        init();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops the view's reference to its drawable while it is off screen, so callers must set
        // the image again if the view is reattached.
        setImageDrawable(null);
    }

    public final void init()
    {
    }

    public void setApplyFlag(boolean applyFlag)
    {
        if (applyFlag != this.applyFlag)
        {
            this.applyFlag = applyFlag;
            if (this.applyFlag)
            {
                getResources().getDrawable(R.drawable.btn_check_theme);
            }
            invalidate();
        }
    }

    public void setIsVipLocked(boolean vipLocked)
    {
        if (vipLocked != this.vipLocked)
        {
            this.vipLocked = vipLocked;
            // Once loaded, vipLockDrawable stays cached even after the flag is cleared.
            if (this.vipLocked && vipLockDrawable == null)
            {
                vipLockDrawable = getResources().getDrawable(R.drawable.pic_vip);
            }
            invalidate();
        }
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public ListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new Rect();
        init();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ListItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        new Rect();
        init();
    }
}
