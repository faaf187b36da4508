package com.elrebex.note.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.ModelUtils;
import app.common.Navigator;
import app.core.common.ImageLoader;
import app.dialog.TalentInfoDialog;
import app.user.UserManager;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.activity.UserListActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.ui.base.DiffColorTextView;

/**
 * "我的" 页顶部: 头像, 昵称, 会员与达人标志, 粉丝数和关注数; 未登录时点头像去登录.
 */
public class UserInfoView extends FrameLayout {
    @BindView(R.id.img_avatar)
    public ImageView mAvatarImgView;
    @BindView(R.id.txt_name)
    public TextView mNameTxtView;
    @BindView(R.id.img_vip)
    public ImageView mVipImgView;
    @BindView(R.id.img_talent)
    public ImageView mTalentImgView;
    @BindView(R.id.layout_fans_and_follow)
    public LinearLayout mFansAndFollowLayout;
    @BindView(R.id.ctrl_fans_text)
    public DiffColorTextView mUserFansCtrl;
    @BindView(R.id.ctrl_follow_text)
    public DiffColorTextView mUserFollowCtrl;

    public UserInfoView(@NonNull Context context) {
        this(context, null);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_user_info, this);
        ButterKnife.bind(this);
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (!UserManager.getInstance().isLogin() || user == null) {
            mAvatarImgView.setImageDrawable(null);
            mNameTxtView.setText(R.string.login_first);
            mVipImgView.setVisibility(View.GONE);
            mTalentImgView.setVisibility(View.GONE);
            mFansAndFollowLayout.setVisibility(View.GONE);
            return;
        }

        String avatar = user.getUserMiddleImg();
        if (TextUtils.isEmpty(avatar)) {
            avatar = user.getUserSmallImg();
        }
        ImageLoader.with(getContext()).load(avatar).centerCrop().into(mAvatarImgView);
        mNameTxtView.setText(user.getName());
        mVipImgView.setVisibility(user.isSVip() ? View.VISIBLE : View.GONE);
        int talentLevel = user.getTalentLevel();
        mTalentImgView.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
        if (talentLevel > 0) {
            mTalentImgView.setImageResource(ModelUtils.getBadgeRes(talentLevel));
        }

        mFansAndFollowLayout.setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.color_main);
        mUserFansCtrl.setText("");
        mUserFansCtrl.appendHighlightTextWithSuffix("", String.valueOf(user.getFansNum()), " " + getContext().getString(R.string.user_fans), color);
        mUserFollowCtrl.setText("");
        mUserFollowCtrl.appendHighlightTextWithSuffix("", String.valueOf(user.getFollowNum()), " " + getContext().getString(R.string.user_follow), color);
    }

    @OnClick
    public void onUserInfoClick() {
        // the user's info page (UserActivity): my info to edit, or the login when logged out
        Navigator.openUserPage(getContext(), false);
    }

    @OnClick
    public void onVipClick() {
        getContext().startActivity(new Intent(getContext(), VipPrivilegeDetailActivity.class));
    }

    @OnClick
    public void onTalentClick() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            new TalentInfoDialog(getContext(), user).show();
        }
    }

    @OnClick
    public void onFansClick() {
        openUserList(1);
    }

    @OnClick
    public void onFollowClick() {
        openUserList(0);
    }

    /** listType: 0 关注, 1 粉丝 */
    public final void openUserList(int listType) {
        Intent intent = new Intent(getContext(), UserListActivity.class);
        intent.putExtra("EXTRA_USER_ID", UserManager.getInstance().getUserId());
        intent.putExtra("EXTRA_USER_LIST_TYPE", listType);
        getContext().startActivity(intent);
    }
}
