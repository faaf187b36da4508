/*
 * A SmartRefreshLayout load-more footer that inflates the pull_refresh_loading layout and lets
 * ButterKnife fill in the loading image and the done text. The frame animation runs from
 * onStartAnimator until onFinish, and setNoMoreData swaps between the animated image and the done
 * text. Many of the other RefreshFooter callbacks are left empty, so pull distance and primary
 * colours change nothing on screen.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PullRefreshFooter extends LinearLayout implements RefreshFooter
{
    @BindView(R.id.iv_loading)
    public ImageView mIvLoading;

    @BindView(R.id.tv_load_done)
    public TextView mTvLoadDone;

    // 加载中动画
    public AnimationDrawable loadingAnimation;
    // 加载是否结束
    public boolean loadDone = false;
    
    public PullRefreshFooter(Context context)
    {
        super(context);
        initView();
    }

    public PullRefreshFooter(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public final void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_loading, this);
        // Must run after inflation, since binding looks up iv_loading and tv_load_done inside the
        // inflated views.
        ButterKnife.bind(this);

        // The cast assumes anim_note_loading is a frame animation drawable; setting this same
        // instance on the image means start and stop act on what is shown.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_note_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
    {
        
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendedHeight)
    {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendedHeight)
    {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendedHeight)
    {
        // Started only when idle, so a repeated call does not restart the frames.
        if (!loadingAnimation.isRunning())
        {
            loadingAnimation.start();
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendedHeight)
    {

    }

    /**
     * Stops the frames whether or not loading succeeded; returning 0 asks the refresh layout for
     * no extra delay before it closes the footer.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success)
    {
        if (loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        return 0;
    }

    /**
     * Switches the visible views from the flag alone; the animation keeps whatever running state
     * it had.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData)
    {
        loadDone = noMoreData;
        if (loadDone)
        {
            showLoadDone();
        }
        else
        {
            showLoading();
        }
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // Translate style: the footer moves with the content rather than being stretched or fixed
        // in place.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors)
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
        // The footer is its own view, so the refresh layout adds this object directly.
        return this;
    }

    /**
     * Hides the animated image, so a running animation is no longer seen even though it is not
     * stopped here.
     */
    public void showLoadDone()
    {
        mIvLoading.setVisibility(GONE);
        mTvLoadDone.setVisibility(VISIBLE);
    }

    public void showLoading()
    {
        mIvLoading.setVisibility(VISIBLE);
        mTvLoadDone.setVisibility(GONE);
    }
}
