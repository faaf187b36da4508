/*
 * Shows one user row in a list: avatar, name, VIP and talent badges, and a follow button whose
 * look comes from the model's follow status code. Taps on the follow text go into an Rx emitter
 * created in the constructor, and the stream lets through only the first tap in each 500 ms
 * window. Each tap that passes calls the FollowPresenter to follow or unfollow, then setIsFollow
 * rewrites the status code and asks the adapter to rebind this position. The rebind runs
 * setupView, which redraws the button from the new code. The follow controls are hidden when the
 * row is the logged-in user.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.common.ModelUtils;
import app.ui.contract.FollowView;
import app.util.ScreenUtils;
import app.core.common.ImageLoader;
import app.diary.presenter.FollowPresenter;
import app.user.UserManager;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;

import rx.Emitter;

public class UserInfoViewHolder extends BaseModelViewHolder<UserInfo> implements FollowView
{
    private static int resId = 2131493229;

    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.tv_follow)
    public TextView mTvFollow;
    @BindView(R.id.iv_follow)
    public ImageView mIvFollow;
    @BindView(R.id.iv_vip)
    public View mIvVip;
    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;

    /**
     * Presenter is built with this holder as its FollowView.
     */
    private FollowPresenter mUserPresenter = new FollowPresenter(this);

    /**
     * Captured when the Observable below is subscribed at the end of the constructor; clickFollow
     * checks it for null before emitting.
     */
    private Emitter<Object> mFollowClickEmitter;

    public UserInfoViewHolder(View itemView)
    {
        super(itemView);

        // throttleFirst passes a tap and drops any others for the next 500 ms; for taps at 0, 200
        // and 600 ms, only the first and third reach onNext.
        rx.Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(Emitter<Object> objectEmitter) {
                mFollowClickEmitter = objectEmitter;
            }
        }, Emitter.BackpressureMode.NONE)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The model is read when the tap arrives, not captured when the stream is built.
                UserInfo userInfo = (UserInfo) mModel;

                // 1: 已关注, 2: 相互关注
                if(userInfo.getFollowStatus() == 2
                        || userInfo.getFollowStatus() == 1) {
                    // Status 1 or 2 means the user is already followed, so the tap unfollows. The
                    // request is sent first, and the local status is changed at once without
                    // waiting for its result.
                    mUserPresenter.unfollow(userInfo);
                    setIsFollow(userInfo, false);
                } else {
                    mUserPresenter.follow(userInfo);
                    setIsFollow(userInfo, true);
                }
            }
        });
    }

    /**
     * False when no user is logged in; otherwise the two users are compared by id.
     */
    private boolean isLoginUser(UserInfo userInfo) {
        UserInfo loginUser = UserManager.getInstance().getUserInfo();
        return loginUser != null && loginUser.getId() == userInfo.getId();
    }

    /**
     * Only feeds the emitter; the follow or unfollow decision runs in the throttled subscriber set
     * up in the constructor.
     */
    @OnClick(R.id.tv_follow)
    public void clickFollow() {
        if (mFollowClickEmitter != null) {
            mFollowClickEmitter.onNext(null);
        }
    }

    /**
     * Fixed row height of 79 dp, converted to pixels and applied in setupView.
     */
    public int itemHeight() {
        return ScreenUtils.dp2px(79f);
    }

    /**
     * Status transitions: 2 with unfollow becomes 3, 3 with follow becomes 2, and any other code
     * becomes 1 on follow or 0 on unfollow. Other pairs are left as they are: 2 with follow stays
     * 2, and 3 with unfollow stays 3. Example: 1 with unfollow becomes 0.
     */
    @Override
    public void setIsFollow(UserInfo model, boolean isFollow) {
        int followStatus = model.getFollowStatus();
        switch (followStatus) {
            case 2:
                if (!isFollow) {
                    model.setFollowStatus(3);
                }
                break;

            case 3:
                if (isFollow) {
                    model.setFollowStatus(2);
                }
                break;

            default:
                if (isFollow) {
                    model.setFollowStatus(1);
                } else {
                    model.setFollowStatus(0);
                }
        }
        // Rebinds this position so setupView redraws the follow button from the rewritten status.
        this.getAdapter().notifyItemChanged(getAdapterPosition());
    }

    @Override
    public void setupView(UserInfo model, int position)
    {
        super.setupView(model, position);
        // With a null model nothing is rebound, and the views keep their previous content.
        if (model == null)
        {
            return;
        }
        // Uses the middle-size avatar and falls back to the small one when the middle URL is null
        // or empty.
        String userImgUrl = model.getUserMiddleImg();
        if (TextUtils.isEmpty(userImgUrl))
        {
            userImgUrl = model.getUserSmallImg();
        }

        if (isLoginUser(model)) {
            mTvFollow.setVisibility(View.GONE);
            mIvFollow.setVisibility(View.GONE);
        } else {
            mTvFollow.setVisibility(View.VISIBLE);
            mIvFollow.setVisibility(View.VISIBLE);

            // Codes 0 and 3 both show the selected button with "关注". Code 1 shows "已关注" and code 2
            // shows "相互关注", both unselected. Any other code hides both controls and leaves the
            // text empty.
            int followStatus = model.getFollowStatus();
            String followStr = "";
            switch (followStatus) {
                case 0:
                    mTvFollow.setSelected(true);
                    mIvFollow.setImageResource(2131231267);
                    followStr = "关注";
                    break;

                case 2:
                    mTvFollow.setSelected(false);
                    mIvFollow.setImageResource(2131232155);
                    followStr = "相互关注";
                    break;

                case 1:
                    mTvFollow.setSelected(false);
                    mIvFollow.setImageResource(2131231268);
                    followStr = "已关注";
                    break;

                case 3:
                    mTvFollow.setSelected(true);
                    mIvFollow.setImageResource(2131231267);
                    followStr = "关注";
                    break;

                default:
                    mIvFollow.setVisibility(View.GONE);
                    mTvFollow.setVisibility(View.GONE);
            }

            // 设置是否关注
            mTvFollow.setText(followStr);
        }

        //加载头像
        ImageLoader.with(getContext()).load(userImgUrl).placeholder(2131232233).centerCrop().into(mIvUserImg);

        //设置用户名
        mTvUserName.setText(model.getName());

        // The height is forced only when layout params already exist.
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        if(layoutParams != null)
        {
            layoutParams.height = itemHeight();
            this.itemView.setLayoutParams(layoutParams);
        }

        mIvVip.setVisibility(model.isSVip() ? View.VISIBLE : View.GONE);

        // 设置达人标识
        int talentLevel = model.getTalentLevel();
        // The badge is hidden for level 0 or below, but its image resource is still set from
        // getBadgeRes for every level.
        mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
        mIvTalent.setImageResource(ModelUtils.getBadgeRes(talentLevel));
    }
}
