// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): holds its content, refreshes on autoRefresh, rests on finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader header;
    private RefreshState state = RefreshState.None;
    private OnRefreshLoadMoreListener refreshListener;
    private float headerHeightDp = 100f;
    private float headerMaxDragRate = 2.5f;
    private int reboundDuration = 250;
    private boolean enableLoadMore = true;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeightDp = dp;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None) {
            return false;
        }
        postDelayed(() -> {
            if (state != RefreshState.None) return;
            RefreshHeader h = header();
            int height = headerHeightPx();
            if (h != null) {
                h.getView().setVisibility(VISIBLE);
                h.onStartAnimator(this, height, (int) (height * headerMaxDragRate));
            }
            setState(RefreshState.Refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                header.onFinish(this, true);
                header.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    private int headerHeightPx() {
        return (int) (headerHeightDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private RefreshHeader header() {
        if (header == null && sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
            View view = header.getView();
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeightPx()));
            int height = headerHeightPx();
            header.onInitialized(new RefreshKernel() {
            }, height, (int) (height * headerMaxDragRate));
        }
        return header;
    }
}
