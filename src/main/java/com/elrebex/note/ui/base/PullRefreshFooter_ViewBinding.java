package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PullRefreshFooter_ViewBinding implements Unbinder
{
    @UiThread
    public PullRefreshFooter_ViewBinding(PullRefreshFooter target, View source)
    {
        target.mIvLoading = c_2.c(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mTvLoadDone = c_2.c(source, R.id.tv_load_done, "field 'mTvLoadDone'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
