/*
 * Custom LinearLayout for the invite welfare card: a scrolling banner of recent successful
 * invites, the coin reward from the task info and an invite button reported to an optional
 * WelfareCallback. loadInviteUsers fetches the invite list asynchronously and rebuilds
 * bannerTexts, turning each entry's age into a short relative time with formatTime. startBanner
 * and stopBanner only drive the banner animation. The coin text appears only after
 * setInviteTaskInfo, since nothing else writes it.
 */
package com.elrebex.note.ui.welfare;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.InviteUserInfo;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.superluo.textbannerlibrary.TextBannerView;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelfareTaskManager;

import java.util.ArrayList;
import java.util.List;

public class WelfareInviteView extends LinearLayout {
    @BindView(R.id.txt_view_banner)
    public TextBannerView mTxtViewBanner = null;
    @BindView(R.id.txt_count_down)
    public TextView mCoinNumTextView = null;
    @BindView(R.id.btn_invite)
    public Button mInviteBtn;

    public WelfareTaskManager.WelfareCallback listener = null;

    public WelfareTaskInfoModel taskInfo = null;
    /**
     * Reused across loads: it is cleared and refilled on each successful response, then handed to
     * the banner.
     */
    public List<String> bannerTexts = null;

    public WelfareInviteView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_invite, this);
        ButterKnife.bind(this);

        bannerTexts = new ArrayList<>();
    }

    public void startBanner() {
        mTxtViewBanner.startViewAnimator();
    }

    public void stopBanner() {
        mTxtViewBanner.stopViewAnimator();
    }

    /**
     * Picks the largest unit the span strictly exceeds and truncates. For example, 90,000,000 ms
     * gives 1天, exactly 86,400,000 ms is not greater than a day and gives 24小时, and 59,999 ms
     * gives 59秒. A negative span falls through to the seconds branch.
     */
    public final String formatTime(long timeStamp) {
        if(timeStamp > 24 * 60 * 60 * 1000) {
            return String.valueOf(timeStamp / (24 * 60 * 60 * 1000)) + "天";
        } else if (timeStamp > 60 * 60 * 1000) {
            return String.valueOf(timeStamp / (60 * 60 * 1000)) + "小时";
        } else if (timeStamp > 60 * 1000) {
            return String.valueOf(timeStamp / (60 * 1000)) + "分钟";
        } else {
            return String.valueOf(timeStamp / 1000) + "秒";
        }
    }

    public void loadInviteUsers() {
        ApiClient.getInstance().getInviteUsers()
                .subscribe(new ApiSubscriber<CommonMaterialResponse<InviteUserInfo>>() {
                    @Override
                    public void onNext(CommonMaterialResponse<InviteUserInfo> commonMaterialResponse) {
                        // A null or unsuccessful response, or an empty result list, returns before
                        // the clear, so the banner keeps its previous entries.
                        if(commonMaterialResponse == null || !commonMaterialResponse.isSucceed()) {
                            return;
                        }

                        List<InviteUserInfo> inviteUserInfos = commonMaterialResponse.getResult();
                        if(inviteUserInfos == null || inviteUserInfos.size() <= 0) {
                            return;
                        }

                        //邀请信息
                        bannerTexts.clear();
                        for (int i = 0; i < inviteUserInfos.size(); i++) {
                            InviteUserInfo inviteUserInfo = inviteUserInfos.get(i);

                            // A missing or empty username becomes an empty string, so null never
                            // reaches the format call.
                            String userName = "";
                            if(!TextUtils.isEmpty(inviteUserInfo.username)) {
                                userName = inviteUserInfo.username;
                            }

                            // The first argument is the time elapsed since the invite was created,
                            // measured against the device clock when the response arrives.
                            String inviteInfo = String.format(getResources().getString(R.string.welfare_invite_success_info),
                                    formatTime(System.currentTimeMillis() - inviteUserInfo.createdTimeStamp), userName, inviteUserInfo.coin);
                            bannerTexts.add(inviteInfo);
                        }
                        mTxtViewBanner.setDatas(bannerTexts);
                        // With a single entry there is nothing to cycle, so the animation is
                        // stopped.
                        if(1 == bannerTexts.size()) {
                            mTxtViewBanner.stopViewAnimator();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @OnClick(R.id.btn_invite)
    public void onInviteClick() {
        if(listener != null) {
            // Forwards code 3 with success true and an empty message.
            listener.onTaskResultMessage(3, true, "");
        }
    }

    public void setInviteTaskInfo(WelfareTaskInfoModel taskInfo) {
        if(taskInfo == null) {
            return;
        }

        this.taskInfo = taskInfo;

        //更新coin显示
        if(this.taskInfo.coinObject != null && !this.taskInfo.coinObject.isEmpty()) {
            // Only the first coinObject entry is shown; an absent or empty list leaves the
            // previous text in place.
            String coinText = String.format(getResources().getString(R.string.welfare_coin_num), this.taskInfo.coinObject.get(0).coin);
            mCoinNumTextView.setText(coinText);
        }
    }

    public void setListener(WelfareTaskManager.WelfareCallback listener) {
        this.listener = listener;
    }
}
