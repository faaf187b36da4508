/*
 * Footer that shows either a running frame animation while loading or a done label, switched by
 * loadDone. updateView applies the state by toggling the two views' visibility and starting or
 * stopping the animation. It runs on attach and on each change made through setLoadDone, and
 * detaching the view stops the animation. ButterKnife binds the views after the layout is inflated
 * into this frame.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.note.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FooterLoadingView extends FrameLayout {
    @BindView(R.id.iv_loading)
    public ImageView mIvLoading;
    @BindView(R.id.tv_load_done)
    public TextView mTvLoadDone;

    public AnimationDrawable loadingAnimation;
    public boolean loadDone = false;

    public FooterLoadingView(Context context) {
        super(context);
        initView();
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.view_footer_loading, this);
        // Binding must follow the inflate, because it finds the views among this frame's children.
        ButterKnife.bind(this);
        // The drawable must be an animation list, or this cast fails.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.white_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
        // loadDone is already false here, so this call returns at once. The views first get their
        // state in onAttachedToWindow.
        setLoadDone(false);
    }

    public void updateView() {
        if (!loadDone) {
            mIvLoading.setVisibility(VISIBLE);
            mTvLoadDone.setVisibility(GONE);
            startLoading();
        } else {
            mIvLoading.setVisibility(GONE);
            mTvLoadDone.setVisibility(VISIBLE);
            stopLoading();
        }
    }

    public final void startLoading() {
        // The isRunning guards keep repeated calls from restarting or re-stopping the animation.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    public final void stopLoading() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frames while the view is off screen. Reattaching runs updateView, which
        // restarts them if loading is still in progress.
        stopLoading();
    }

    public void setLoadDone(boolean b) {
        // Setting the same value again changes nothing.
        if (loadDone == b) {
            return;
        }
        loadDone = b;
        updateView();
    }
}
