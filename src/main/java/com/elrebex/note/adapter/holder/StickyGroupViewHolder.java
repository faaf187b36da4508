/*
 * Binds a sticker-group tile whose look depends on the holder's mEditMode and mGuideMode flags.
 * Edit mode shows the small thumbnail, the delete button and the mask, and hides the VIP badge.
 * Normal mode shows the full thumbnail. The delete button forwards a "delete" event, with the
 * bound model and the current adapter position, to the adapter. Views come from the fields filled
 * by StickyGroupViewHolder_ViewBinding.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

public class StickyGroupViewHolder extends BaseModelViewHolder<StickyGroupModel>
{
    private static int resId = R.layout.item_sticky_group;

    @BindView(R.id.iv_sticky_group)
    public ImageView mIvStickyGroup;
    @BindView(R.id.iv_recommend)
    public ImageView mIvRecommend;
    @BindView(R.id.tv_sticky_group_name)
    public TextView mTvStickyGroupName;
    @BindView(R.id.sticky_group_container)
    public View mStickyGroupContainer;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.mask)
    public View mMask;
    @BindView(R.id.iv_vip)
    public View mIvVip;

    public StickyGroupViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(StickyGroupModel model, int position)
    {
        super.setupView(model, position);
        if (model == null)
        {
            return;
        }

        ImageLoadListener listener = new ImageLoadListener(getContext());
        // Edit mode loads the smaller thumbnail URL and normal mode the full one. Either way all
        // four corners are rounded by 8dp.
        String thumbUrl = mEditMode ? model.getSmallThumbUrl() : model.getThumbUrl();
        ImageLoader.with(getContext()).load(thumbUrl).error(listener).placeholder(listener).transform(new GranularRoundedCorners(ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F),
                ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F))).into(mIvStickyGroup);

        mTvStickyGroupName.setText(model.getStickyGroupName());
        // INVISIBLE keeps the badge's space, so a plain group lays out the same as a recommended
        // one.
        mIvRecommend.setVisibility(model.isRecommend() ? View.VISIBLE : View.INVISIBLE);

        mIvDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // In edit or guide mode the container gets 8dp of top and right padding and zero on the
        // left and bottom.
        if (mEditMode || mGuideMode)
        {
            mStickyGroupContainer.setPadding(0, ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F), 0);
        }

        mIvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads mModel and getAdapterPosition() when clicked, so the event carries the
                // holder's current binding even after it is recycled.
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });

        mMask.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMask.setBackgroundResource(R.drawable.filter_trans_normal_mask);


        // The VIP badge shows only outside edit mode, and only when getNeedVip() is exactly 1.
        mIvVip.setVisibility(!mEditMode && model.getNeedVip() == 1 ? View.VISIBLE : View.GONE);
    }
}
