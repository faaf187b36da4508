/*
 * Shows the user's coin balance and one card per welfare task, and starts or rewards each task by
 * its numeric type: 1 sign-in, 2 watch video, 3 invite, 4 game, 5 xhs. refreshTaskState asks
 * WelfareTaskManager for tasks and coins and fetches progress itself; the manager answers through
 * the WelfareCallback methods here. Rewarded videos run through a RewardVideoController that
 * carries task type, coin count, multiplier and duration in a Bundle. onRewardClosed turns that
 * Bundle back into a reportWelfareTask call. Game results arrive through onActivityResult, and the
 * xhs task is completed inside WebViewActivity.
 */
package com.elrebex.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskProgressModel;
import com.elrebex.note.model.WelfareTaskStateModel;
import com.elrebex.note.ui.dialog.GetCoinDialog;
import com.elrebex.note.ui.welfare.WelfareGamesView;
import com.elrebex.note.ui.welfare.WelfareInviteView;
import com.elrebex.note.ui.welfare.WelfareSignInView;
import com.elrebex.note.ui.welfare.WelfareWatchVideoView;
import com.elrebex.note.ui.welfare.WelfareXhsView;
import com.umeng.socialize.UMShareAPI;

import app.ads.AdSdkInitializer;
import app.ads.RewardVideoController;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.AppConfigManager;
import app.diary.WelfareTaskManager;
import app.common.Navigator;
import app.common.UrlBuilder;
import app.prefs.Preferences;
import app.util.ImagePickIntents;

import java.util.List;

public class WelfareActivity extends BaseActivity implements WelfareTaskManager.WelfareCallback, GetCoinDialog.ReceiveListener, AdSdkInitializer.RewardAdCallback
{
    public final String className = getClass().getName();

    /**
     * The bound fields start null and are filled by ButterKnife.bind in initData, so nothing may
     * use them before that.
     */
    @BindView(R.id.txtview_gold_coin)
    public TextView mGoldCoinTxtView = null;
    @BindView(R.id.signin_ctrl_view)
    public WelfareSignInView mSigninCtrlView = null;
    @BindView(R.id.watch_video_ctrl_view)
    public WelfareWatchVideoView mWatchVideoCtrlView = null;
    @BindView(R.id.invite_ctrl_view)
    public WelfareInviteView mInviteCtrlView = null;
    @BindView(R.id.games_ctrl_view)
    public WelfareGamesView mGamesCtrlView = null;
    @BindView(R.id.xhs_ctrl_view)
    public WelfareXhsView mXhsCtrlView = null;

    /**
     * Created lazily by showGetCoinDialog and reused afterwards.
     */
    public GetCoinDialog coinDialog = null;
    /**
     * Created lazily by showRewardVideo; the ad id chosen at that point is kept for the activity's
     * lifetime.
     */
    public RewardVideoController rewardVideoAd = null;

    public static void launch(Context context)
    {
        Intent intent = new Intent(context, WelfareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews()
    {
    }

    @Override
    public void initData()
    {
        // The layout must be set before binding, and binding must happen before the listeners
        // below are attached.
        setContentView(R.layout.activity_welfare);
        ButterKnife.bind(this);
        mSigninCtrlView.setListener(this);
        mWatchVideoCtrlView.setListener(this);
        // The video card is hidden when the app config has no reward video ad.
        if (!AppConfigManager.getInstance().hasRewardVideoAd()) {
            mWatchVideoCtrlView.setVisibility(View.GONE);
        }
        mInviteCtrlView.setListener(this);
        // The games card is always hidden; the xhs card stays hidden until loadTaskProgress
        // decides otherwise.
        mGamesCtrlView.setVisibility(View.GONE);
        mXhsCtrlView.setListener(this);
        mXhsCtrlView.setVisibility(View.GONE);
        refreshTaskState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePickIntents.applyWindowStyle(getWindow());
    }


    @Override
    public void onCoinsLoaded(UserCoinInfo coinInfo)
    {
        // A null result leaves the balance text unchanged.
        if (coinInfo != null)
        {
            mGoldCoinTxtView.setText(String.valueOf(coinInfo.coin));
        }
    }

    @Override
    public void onTasksLoaded(List<WelfareTaskInfoModel> taskInfoList)
    {
        if (taskInfoList == null)
        {
            return;
        }

        // Types without a branch are skipped; a repeated type passes each of its entries to the
        // same card in list order.
        for (WelfareTaskInfoModel taskInfoModel : taskInfoList)
        {
            int type = taskInfoModel.type;
            if (1 == type)
            {
                // 签到任务
                mSigninCtrlView.setSigninTaskInfo(taskInfoModel);
            } else if (3 == type)
            {
                // 邀请任务
                mInviteCtrlView.setInviteTaskInfo(taskInfoModel);
            } else if (2 == type)
            {
                // 观看视频任务
                mWatchVideoCtrlView.setWatchVideoTaskInfo(taskInfoModel);
            } else if (5 == type)
            {
                // 小红书任务
                mXhsCtrlView.setXhsTaskInfo(taskInfoModel);
            }
        }
    }

    @Override
    public void onTaskCompleted(int taskType, WelfareTaskStateModel welfareTaskStateModel, boolean showCoinNum, String message, int coinNum)
    {
        String log = "onCompleteTask, type: " + taskType + ", message: " + message;
        // A non-null state means the report succeeded, so the balance is reloaded and the card for
        // the type updated. For types 3 and 5 only the balance is reloaded, and type 4 shows the
        // coin dialog with coinNum.
        if (welfareTaskStateModel != null)
        {
            // 刷新金币数
            WelfareTaskManager.getInstance().loadUserCoins(this);
            if (1 == taskType)
            {
                // 签到任务
                mSigninCtrlView.updateSigninState(welfareTaskStateModel);
            } else if (2 == taskType)
            {
                // 观看视频任务
                mWatchVideoCtrlView.updateWatchState(welfareTaskStateModel);
            } else if (4 == taskType)
            {
                // 玩游戏任务(cmgame)
                showGetCoinDialog(taskType, coinNum);
            }
        } else
        {
            // A failure shows the server message, or the generic error text when the message is
            // empty.
            if (TextUtils.isEmpty(message))
            {
                message = getResources().getString(R.string.request_error_tip);
            }
            Toast.makeText(WelfareActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCoinClaimed(int taskType, int coinNum, int coinTimes, long durationMs) {
        // A coinTimes of 2 plays a reward video first, and onRewardClosed later sends the report
        // with doubling on; any other value reports at once with doubling off.
        if (2 == coinTimes) {
            showRewardVideo(taskType, coinNum, coinTimes, durationMs);
        }
        else {
            WelfareTaskManager.getInstance().reportWelfareTask(taskType, 0, false, durationMs, coinNum, this);
        }
    }

    //--------------------WelfareCallback-------------------- start
    @Override
    public void onTaskResultMessage(int taskType, boolean canTaskComplete, String message)
    {
        String log = "canTaskComplete, type: " + taskType + ", status: " + canTaskComplete + ", message: " + message;
        // The task type picks the action only while the task is still available; otherwise the
        // message is toasted, as in onTaskCompleted.
        if (canTaskComplete)
        {
            // 任务功能/活动还在
            if (1 == taskType)
            {
                // 签到任务
                Intent intent = new Intent(this, SignActivity.class);
                intent.putExtra("EXTRA_IS_SIGN_DIARY", true);
                // Passes the number of coins the sign-in card currently offers.
                intent.putExtra("EXTRA_SIGNIN_AVAILABLE_COIN", mSigninCtrlView.getAvailableCoinNum());
                startActivity(intent);
            } else if (2 == taskType)
            {
                // 观看视频任务
                int coinNum = mWatchVideoCtrlView.getAvailableCoinNum();
                // Multiplier 1 and duration 0, so onRewardClosed reports without doubling.
                showRewardVideo(taskType, coinNum, 1, 0);
            } else if (3 == taskType)
            {
                // 邀请好友任务
                ApiClient.getInstance().getToken().subscribe(new ApiSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        if (stringBaseResponse == null || !stringBaseResponse.isSucceed())
                        {
                            return;
                        }

                        String token = stringBaseResponse.getData();

                        if (!TextUtils.isEmpty(token)) {
                            Preferences.putString("PREF_INVITE_CODE", token);
                            //分享
                            WebViewActivity.launch(WelfareActivity.this, "分享拿三天会员", UrlBuilder.getSharePageUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            } else if (4 == taskType)
            {
                // 玩游戏任务在这里不做处理
            } else if (5 == taskType)
            {
                // 小红书任务
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("KEY_URL", UrlBuilder.getXhsTaskUrl());
                intent.putExtra("KEY_CAN_COMPLETE_XHS_TASK", true);
                startActivity(intent);
            }
        } else
        {
            if (TextUtils.isEmpty(message))
            {
                message = getResources().getString(R.string.request_error_tip);
            }
            Toast.makeText(WelfareActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }
    //--------------------WelfareCallback-------------------- end

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code so the share SDK sees its own results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 2000:
                // Game result; anything but RESULT_OK is ignored, and missing data counts as 0
                // seconds.
                if (resultCode != RESULT_OK)
                {
                    break;
                }

                int playTime = 0;
                if (data != null)
                {
                    // 单位是s
                    playTime = data.getIntExtra("EXTRA_CMGAME_PLAY_TIME", 0);
                }
                // to ms
                playTime *= 1000;
                String log = "playTime: " + playTime;
                final int playTimeMs = playTime;
                // Asks the server about task 4 for that play time. A report is made only when the
                // response succeeded, its status is true and extra is positive, and extra is cast
                // to int as the coin count.
                ApiClient.getInstance().getUserStatus(4, playTimeMs).subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
                    @Override
                    public void onNext(BaseResponse<StatusModel> statusModelBaseResponse) {
                        if (statusModelBaseResponse == null || !statusModelBaseResponse.isSucceed())
                        {
                            return;
                        }

                        StatusModel statusModel = statusModelBaseResponse.getData();
                        if (statusModel == null || !statusModel.status || statusModel.extra <= 0)
                        {
                            return;
                        }

                        WelfareTaskManager.getInstance().reportWelfareTask(4, 0, false, playTimeMs, (int) statusModel.extra, WelfareActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                break;
        }

    }

    @OnClick(R.id.btn_back)
    public void onBackClick()
    {
        finish();
    }

    @OnClick(R.id.enter_market_ctrl_view)
    public void onEnterMarketClick()
    {
        // 进入商城(更多任务)
        Navigator.launchActivity(this, MaterialShopActivity.class);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume reloads all task data and restarts the invite banner, which onStop stops
        // again.
        refreshTaskState();
        if (mInviteCtrlView != null)
        {
            mInviteCtrlView.loadInviteUsers();
            mInviteCtrlView.startBanner();
        }

        if (mGamesCtrlView != null)
        {
            mGamesCtrlView.updateDesc();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (mInviteCtrlView != null)
        {
            mInviteCtrlView.stopBanner();
        }
    }

    @Override
    public void onRewardReady(Bundle extras) {

    }

    @Override
    public void onRewardError(Bundle extras) {
    }

    @Override
    public void onRewardClosed(Bundle extras) {
        // Null extras report nothing. Missing keys default to type 0, coins 0, multiplier 1 and
        // duration 0, and doubling is requested exactly when the multiplier is 2.
        if (extras != null) {
            int taskType = extras.getInt("EXTRA_WELFARE_TASK_TYPE", 0);
            int coinNum = extras.getInt("EXTRA_WELFARE_GOLD_COIN_NUM", 0);
            int coinTimes = extras.getInt("EXTRA_WELFARE_GOLD_COIN_TIMES", 1);
            long durationMs = extras.getLong("EXTRA_WELFARE_TASK_DURATION", 0);
            WelfareTaskManager.getInstance().reportWelfareTask(taskType, 0, 2 == coinTimes, durationMs, coinNum, this);
        }
    }

    /**
     * Keeps one dialog instance whose coin info is overwritten on each call with duration 0; show
     * is skipped if the dialog is already visible.
     */
    public final void showGetCoinDialog(int taskType, int coinNum)
    {
        if (coinDialog == null)
        {
            coinDialog = new GetCoinDialog(this);
            coinDialog.setType(GetCoinDialog.TYPE_WELFARE);
            coinDialog.setListener(this);
        }
        coinDialog.setCoinInfo(taskType, coinNum, 0L);
        if (!coinDialog.isShowing())
        {
            coinDialog.show();
        }
    }

    public final void showRewardVideo(int taskType, int coinNum, int coinTimes, long durationMs)
    {
        if (rewardVideoAd == null)
        {
            // 优先使用配置下发的广告位
            String adId = !TextUtils.isEmpty(AppConfigManager.getInstance().getAdConfig().tt_ad_reward_video)
                    ? AppConfigManager.getInstance().getAdConfig().tt_ad_reward_video
                    : "YOUR_REWARD_VIDEO_AD_ID";
            rewardVideoAd = new RewardVideoController(adId, this, this);
        }
        // The extras are replaced on every call, so onRewardClosed receives the values of the
        // latest request.
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_WELFARE_TASK_TYPE", taskType);
        extras.putInt("EXTRA_WELFARE_GOLD_COIN_NUM", coinNum);
        extras.putInt("EXTRA_WELFARE_GOLD_COIN_TIMES", coinTimes);
        extras.putLong("EXTRA_WELFARE_TASK_DURATION", durationMs);
        rewardVideoAd.setExtras(extras);
        rewardVideoAd.loadAd();
        rewardVideoAd.showAd();
    }

    /**
     * Updates the sign-in and video cards from the server's progress data and decides whether the
     * xhs card is visible.
     */
    public void loadTaskProgress()
    {
        ApiClient.getInstance().getWelfareTaskProgress().subscribe(new ApiSubscriber<BaseResponse<WelfareTaskProgressModel>>() {
            @Override
            public void onNext(BaseResponse<WelfareTaskProgressModel> progressModelBaseResponse) {
                if (progressModelBaseResponse == null || !progressModelBaseResponse.isSucceed())
                {
                    return;
                }

                WelfareTaskProgressModel progressModel = progressModelBaseResponse.getData();
                if (progressModel == null)
                {
                    return;
                }

                mSigninCtrlView.updateSigninState(progressModel.signinState);
                mWatchVideoCtrlView.updateWatchState(progressModel.watchVideoState);
                WelfareTaskStateModel attentionXhsState = progressModel.attentionXhsState;
                if (attentionXhsState != null)
                {
                    // 小红书任务已完成时隐藏
                    List<Integer> completeList = attentionXhsState.completeList;
                    // The card is hidden when the first entry of completeList is 1 and shown for
                    // any other value, including an empty or null list; a null attentionXhsState
                    // leaves visibility unchanged.
                    if (completeList != null && !completeList.isEmpty() && 1 == completeList.get(0).intValue())
                    {
                        mXhsCtrlView.setVisibility(View.GONE);
                    } else
                    {
                        mXhsCtrlView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Starts three separate loads; tasks and coins come back through onTasksLoaded and
     * onCoinsLoaded, and progress is handled by loadTaskProgress's own subscriber.
     */
    public void refreshTaskState()
    {
        WelfareTaskManager.getInstance().loadWelfareTasks(this);
        WelfareTaskManager.getInstance().loadUserCoins(this);
        loadTaskProgress();
    }
}
