/*
 * Fills TitleViewHolder's title TextView and its two divider Views with required lookups under the
 * given root view. unbind does nothing, so the references stay set.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleViewHolder_ViewBinding implements Unbinder
{
    @UiThread
    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source)
    {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mDividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'mDividerTop'");
        target.mDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'mDividerBottom'");
    }

    @Override
    public void unbind()
    {
    }
}
