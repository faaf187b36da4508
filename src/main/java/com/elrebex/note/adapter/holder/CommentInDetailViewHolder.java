/*
 * Binds a comment shown in a detail list: author name, circular avatar, VIP and talent badges,
 * content and formatted time. It also sets a link whose label says which kind of original item the
 * comment belongs to. Tapping the link sends "look_origin_diary_click" to the adapter with the
 * whole row view, the model and the current position. A missing author falls back to placeholder
 * text and the default avatar.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.holder.BaseModelViewHolder;
import app.common.ModelUtils;
import app.util.DateFormatUtil;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CommentInDetailViewHolder extends BaseModelViewHolder<CommentModel> {
    private static int resId = 2131493161;

    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;
    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;
    @BindView(R.id.tv_comment_content)
    public TextView mTvCommentContent;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_look_origin_diary)
    public TextView mTvLookOriginDiary;

    public CommentInDetailViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick(R.id.tv_look_origin_diary)
    public void clickLookOriginDiary() {
        // Passes mItemView, not the link view, as the event's view.
        getAdapter().notifyItemEvent("look_origin_diary_click", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(CommentModel model, int position) {
        super.setupView(model, position);
        // A null model leaves the views as the base bind left them.
        if (model == null) {
            return;
        }

        UserInfo user = model.getUser();
        if (user != null) {
            mTvUserName.setText(user.getName());
            // The middle-size avatar is preferred. For example, an empty middle URL with small URL
            // "s.jpg" loads "s.jpg".
            String url = TextUtils.isEmpty(user.getUserMiddleImg()) ? user.getUserSmallImg() : user.getUserMiddleImg();
            // The same default image serves as placeholder and error image, and CircleCrop makes
            // it round.
            ImageLoader.with(getContext())
                    .load(url)
                    .placeholder(2131232233)
                    .error(2131232233)
                    .transform(new CircleCrop())
                    .into(mIvUserImg);

            mIvVip.setVisibility(user.isSVip() ? View.VISIBLE : View.GONE);
            //达人等级
            int mBadgeType = user.getTalentLevel();
            // A level of 0 or below hides the badge, though its image is still set from
            // ModelUtils.getBadgeRes.
            mIvTalent.setVisibility(mBadgeType > 0 ?View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtils.getBadgeRes(mBadgeType));
        } else {
            // Every view the user branch sets is reset here too, so a recycled row shows no
            // earlier author.
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
            mTvUserName.setText("user name");
            mIvUserImg.setImageResource(2131232233);
        }

        mTvCommentContent.setText(model.getDiscussContent());

        String timeStr = DateFormatUtil.formatTime(model.getCreateDatetime());
        mTvTime.setText(timeStr);

        long welraRexId = model.getWelraRexId();
        // Checked in order: welraRexId above 0 gives "view original diary book"; otherwise
        // userShareId above 0 gives "view original post"; otherwise "view original journal". For
        // example, ids 0 and 7 pick the second label.
        if (welraRexId > 0) {
            mTvLookOriginDiary.setText("查看原日记本");
        } else if (model.getUserShareId() > 0) {
            mTvLookOriginDiary.setText("查看原动态");
        } else {
            mTvLookOriginDiary.setText("查看原手帐");
        }
    }
}
