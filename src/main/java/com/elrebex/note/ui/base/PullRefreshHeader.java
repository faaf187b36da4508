/*
 * A SmartRefreshLayout refresh header built from the same loading layout and frame animation as
 * the footer. The animation starts once the pull percent reaches 1 or when the refresh animator
 * begins, and stops in onFinish; most other callbacks are left empty.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PullRefreshHeader extends LinearLayout implements RefreshHeader
{
    @BindView(R.id.iv_loading)
    public ImageView mIvLoading;

    // 加载中动画
    public AnimationDrawable loadingAnimation;

    public PullRefreshHeader(Context context)
    {
        super(context);
        initView();
    }

    public PullRefreshHeader(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public final void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_loading, this);
        // Must follow inflation so the iv_loading lookup finds the inflated image.
        ButterKnife.bind(this);

        // The cast assumes a frame animation drawable; the same instance is set on the image so
        // start and stop affect what is shown.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_note_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendedHeight)
    {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendedHeight)
    {
        // onPulling keeps firing while the drag stays past 1, and the isRunning check stops those
        // calls from restarting the frames.
        if (percent >= 1f)
        {
            // 下拉的百分比达到100%时，显示加载中动画
            if (!loadingAnimation.isRunning())
            {
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendedHeight)
    {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendedHeight)
    {
        // Starting here too means the animation runs even if onPulling never reported 1; the guard
        // makes a second start harmless.
        if (!loadingAnimation.isRunning())
        {
            loadingAnimation.start();
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendedHeight)
    {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success)
    {
        // Stopped only if running; returning 0 asks for no extra delay before the header closes.
        if (loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        return 0;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // Translate style: the header moves with the content rather than being stretched or fixed
        // in place.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors)
    {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState)
    {

    }

    @Override
    public boolean isSupportHorizontalDrag()
    {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax)
    {

    }

    @NonNull
    @Override
    public View getView()
    {
        // The header is its own view, so the refresh layout adds this object directly.
        return this;
    }
}
