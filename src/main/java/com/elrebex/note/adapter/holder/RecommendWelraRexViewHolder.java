/*
 * Binds a recommended diary-book card with four parts: the cover drawn by WelraRexView, the book
 * title, the owner's name and round avatar, and the like count. Everything is taken from the one
 * WelraRexModel passed to setupView.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;

public class RecommendWelraRexViewHolder extends BaseModelViewHolder<WelraRexModel> {
    private static int resId = R.layout.item_recommend_welrarex;

    @BindView(R.id.welrarex_view)
    public WelraRexView mWelraRexView;

    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;

    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;

    @BindView(R.id.tv_welrarex_name)
    public TextView mTvWelraRexName;

    @BindView(R.id.tv_like_num)
    public TextView mTvLikeNum;

    public RecommendWelraRexViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(WelraRexModel model, int position) {
        super.setupView(model, position);

        // 日记本封面
        mWelraRexView.setWelraRexModel(model);

        // 日记本名称
        mTvWelraRexName.setText(model.getWelraRexTitle());

        // 用户名称和头像
        UserInfo user = model.getUser();
        // When the user is null, the name and avatar views are left untouched.
        if (user != null) {
            mTvUserName.setText(user.getName());
            // The same default drawable serves as both placeholder and error image, and circleCrop
            // makes the avatar round.
            ImageLoader.with(getContext()).load(user.getUserSmallImg()).placeholder(R.drawable.ic_note_user_default).error(R.drawable.ic_note_user_default).circleCrop().into(mIvUserImg);
        }

        // 点赞数
        mTvLikeNum.setText(String.valueOf(model.getLikeNum()));
    }
}
