/*
 * Shows a diary from a followed user. On top of what the parent holder binds, it adds the author's
 * avatar, name, VIP mark and talent badge. The user from the last bind is kept in a field, so taps
 * on the avatar or name open that user's home screen.
 */
package com.elrebex.note.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.activity.UserHomeActivity;

import app.util.DateFormatUtil;
import app.common.ModelUtils;
import app.core.common.ImageLoader;

public class FollowDiaryViewHolder extends FollowOrOthersDiaryViewHolder {
    private static int resId = R.layout.item_follow_diary;
    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.iv_vip)
    public View mIvVip;
    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;

    /**
     * Replaced on every bind, and null when the diary has no user, which turns avatar and name
     * taps into no-ops.
     */
    private UserInfo mUserInfo;

    public FollowDiaryViewHolder(View itemView) {
        super(itemView);
    }

    private void gotoUserHome() {
        // A missing user or a user id of 0 opens nothing.
        if (mUserInfo == null || mUserInfo.getId() == 0) {
            return;
        }

        Intent intent = new Intent(getContext(), UserHomeActivity.class);
        intent.putExtra("EXTRA_USER_ID", mUserInfo.getId());
        getContext().startActivity(intent);
    }

    @OnClick(R.id.iv_user_img)
    public void clickUserImg() {
        gotoUserHome();
    }

    @OnClick(R.id.tv_user_name)
    public void clickUserName() {
        gotoUserHome();
    }

    @Override
    public void setupView(DiaryModelV2 diaryModelV2, int position) {
        super.setupView(diaryModelV2, position);

        // The date is set before the user check, so it shows even for diaries without a user.
        // After that early return, the avatar, name and badges keep whatever they showed before.
        String formatDate = DateFormatUtil.formatDateTime(diaryModelV2.getCreateDatetime());
        mTvDate.setText(formatDate);

        mUserInfo = diaryModelV2.getUser();
        if (mUserInfo == null) {
            return;
        }

        // 用户头像
        String userMiddleImg = mUserInfo.getUserMiddleImg();
        // Falls back from the middle image to the small image to the full image, taking the first
        // non-empty one. If all three are empty, whatever remains is loaded with the default
        // avatar set as both placeholder and error image.
        if (TextUtils.isEmpty(userMiddleImg)) {
            userMiddleImg = mUserInfo.getUserSmallImg();
        }
        if (TextUtils.isEmpty(userMiddleImg)) {
            userMiddleImg = mUserInfo.getUserImg();
        }
        ImageLoader.with(getContext())
                .load(userMiddleImg)
                .placeholder(R.drawable.icon_user_default_img)
                .error(R.drawable.icon_user_default_img)
                .circleCrop()
                .into(mIvUserImg);

        // 用户昵称
        mTvUserName.setText(mUserInfo.getName());

        mIvVip.setVisibility(mUserInfo.isSVip() ? View.VISIBLE : View.GONE);
        int talentLevel = mUserInfo.getTalentLevel();
        // Only levels above zero show a badge, whose drawable ModelUtils.getBadgeRes picks from
        // the level. Zero or a negative level hides it.
        if (talentLevel > 0) {
            mIvTalent.setVisibility(View.VISIBLE);
            mIvTalent.setImageResource(ModelUtils.getBadgeRes(talentLevel));
        } else {
            mIvTalent.setVisibility(View.GONE);
        }
    }
}
