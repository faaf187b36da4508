/*
 * Fills the three @BindView fields of a ShareBoardItemViewHolder by looking up each id under the
 * given root view and casting it to the declared type. unbind does nothing, so the fields keep
 * their views afterwards.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareBoardItemViewHolder_ViewBinding implements Unbinder
{
    @UiThread
    public ShareBoardItemViewHolder_ViewBinding(ShareBoardItemViewHolder target, View source)
    {
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.imgv_vip_flag, "field 'mVipIcon'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
