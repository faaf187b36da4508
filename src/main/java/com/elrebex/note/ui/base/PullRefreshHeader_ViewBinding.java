package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PullRefreshHeader_ViewBinding implements Unbinder
{
    @UiThread
    public PullRefreshHeader_ViewBinding(PullRefreshHeader target, View source)
    {
        target.mIvLoading = c_2.c(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
