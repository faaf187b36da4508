package com.elrebex.note.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * VIP 特权页的内容滚动区 (在 AppBarLayout 下方, 与其联动收起)
 */
public class VipPrivilegeScrollView extends NestedScrollView
{
    public VipPrivilegeScrollView(Context context)
    {
        super(context);
    }

    public VipPrivilegeScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VipPrivilegeScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
