/*
 * Shows the network error tip by inflating its layout into this FrameLayout from both
 * constructors, and lets a caller attach a click listener to the refresh view inside it.
 * setRefreshButtonClickListener relies on that layout containing tv_refresh and looks it up on
 * each call.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.note.R;

public class NetworkErrorView extends FrameLayout
{

    public NetworkErrorView(@NonNull Context context)
    {
        super(context);
        initView();
    }

    public NetworkErrorView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public final void initView()
    {
        inflate(getContext(), R.layout.layout_network_error_tip, this);
    }

    public void setRefreshButtonClickListener(OnClickListener onClickListener)
    {
        findViewById(R.id.tv_refresh).setOnClickListener(onClickListener);
    }
}
