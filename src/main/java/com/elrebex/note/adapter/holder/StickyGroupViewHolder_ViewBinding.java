/*
 * Fills the seven @BindView fields of a StickyGroupViewHolder from the given root view. ImageView
 * and TextView fields are looked up with a type cast. The container, mask and VIP fields are plain
 * View lookups, because those fields are declared as View. Every lookup is required, so a layout
 * missing any of these ids fails when binding. unbind leaves the fields set.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StickyGroupViewHolder_ViewBinding implements Unbinder
{
    @UiThread
    public StickyGroupViewHolder_ViewBinding(StickyGroupViewHolder target, View source)
    {
        target.mIvStickyGroup = Utils.findRequiredViewAsType(source, R.id.iv_sticky_group, "field 'mIvStickyGroup'", ImageView.class);
        target.mIvRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'mIvRecommend'", ImageView.class);
        target.mTvStickyGroupName = Utils.findRequiredViewAsType(source, R.id.tv_sticky_group_name, "field 'mTvStickyGroupName'", TextView.class);
        target.mStickyGroupContainer = Utils.findRequiredView(source, R.id.sticky_group_container, "field 'mStickyGroupContainer'");
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    }

    @Override
    public void unbind()
    {
    }
}
