/*
 * Binds the footer's two view fields by id from the given root, and ButterKnife's required-view
 * lookup throws if either is missing or of the wrong type. unbind does nothing, so the fields keep
 * their views.
 */
package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PullRefreshFooter_ViewBinding implements Unbinder
{
    @UiThread
    public PullRefreshFooter_ViewBinding(PullRefreshFooter target, View source)
    {
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mTvLoadDone = Utils.findRequiredViewAsType(source, R.id.tv_load_done, "field 'mTvLoadDone'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
