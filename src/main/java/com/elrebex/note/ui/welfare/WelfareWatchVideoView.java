/*
 * Custom LinearLayout for the watch-video welfare card: a progress bar of watched videos against
 * available rewards, today's earned coins, a watch button and a countdown until the next video is
 * allowed. setWatchVideoTaskInfo and updateWatchState each store their model and call
 * updateProgress, which draws only once both are present. updateWatchState then asks the server
 * whether a video can be watched now and, if not, starts a one-second countdown to the end
 * timestamp it returns. The countdown ticks on a Timer thread and posts every UI change through
 * handler.
 */
package com.elrebex.note.ui.welfare;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskStateModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelfareTaskManager;

import java.util.Timer;
import java.util.TimerTask;

public class WelfareWatchVideoView extends LinearLayout {
    @BindView(R.id.progress_bar_watch)
    public ProgressBar mWatchProgressBar = null;
    @BindView(R.id.btn_watch)
    public Button mWatchBtn = null;
    @BindView(R.id.txt_countdown)
    public TextView mWatchCountdownTxtView = null;
    @BindView(R.id.txt_income)
    public TextView mIncomeTxtView = null;
    public WelfareTaskManager.WelfareCallback listener = null;
    public WelfareTaskInfoModel taskInfo = null;
    public WelfareTaskStateModel taskState = null;

    /**
     * Created in the constructor, so it posts to the looper of the thread that constructed the
     * view. Countdown updates reach the widgets only through it.
     */
    public Handler handler = null;
    /**
     * At most one timer runs at a time: startCountdown cancels any previous one, and the tick that
     * reaches zero cancels itself.
     */
    public Timer countdownTimer = null;

    public WelfareWatchVideoView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareWatchVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareWatchVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_watch_video, this);
        ButterKnife.bind(this);

        handler = new Handler();
    }

    public final void startCountdown(long endTimeStamp) {
        // A zero end time returns without touching the current timer, so an earlier countdown
        // keeps running.
        if(0 == endTimeStamp) {
            return;
        }

        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        // The first tick runs immediately, then one follows every 1000 ms.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Remaining whole seconds, clamped at 0 once the end time has passed.
                long countdownTimeStamp = (endTimeStamp - System.currentTimeMillis()) / 1000;
                if(countdownTimeStamp < 0) {
                    countdownTimeStamp = 0;
                }
                int minutes = (int) (countdownTimeStamp / 60);
                int seconds = (int) (countdownTimeStamp % 60);
                // Zero-pads each part below 10; 125 seconds gives minutes 2 and seconds 5, shown
                // as 02:05. At 6000 seconds or more the minutes show three digits.
                String countdownTime = (minutes < 10 ? "0" + minutes: minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
                // Copied into a local so the lambda, which runs later on the handler's thread,
                // sees this tick's value.
                long final_countdownTimeStamp = countdownTimeStamp;
                handler.post(() -> {

                    // On reaching zero, the button is re-enabled, the countdown text switches to
                    // the first reward and the timer is stopped, so this branch runs once per
                    // countdown.
                    if(0 == final_countdownTimeStamp) {
                        mWatchBtn.setEnabled(true);
                        if(taskInfo.coinObject.size() > 0) {
                            mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_watch_video_coin), taskInfo.coinObject.get(0).coin));
                        }

                        if(countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                    } else {
                        mWatchBtn.setEnabled(false);
                        mWatchCountdownTxtView.setVisibility(VISIBLE);
                        mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_watch_video_countdown), countdownTime));
                    }
                });

            }
        }, 0L, 1000L);
    }

    public final void updateProgress() {
        if(taskInfo == null || taskInfo.coinObject == null || taskState == null) {
            return;
        }

        //设置最大进度
        mWatchProgressBar.setMax(taskInfo.coinObject.size());
        //当前进度
        mWatchProgressBar.setProgress(taskState.num <= taskInfo.coinObject.size() ? taskState.num : taskInfo.coinObject.size());
        //今日收益
        int dayValue = 0;
        // Sums the rewards for the first num entries, skipping indices past the list; rewards 10,
        // 20, 30 with num 2 show +30.
        for (int i = 0; i < taskState.num; i++) {
            if(i < taskInfo.coinObject.size()) {
                dayValue += taskInfo.coinObject.get(i).coin;
            }
        }
        mIncomeTxtView.setText("+" + String.valueOf(dayValue));
    }

    /**
     * Reward for the next video at index num, or 0 when a model is missing or num is past the
     * list. Unlike the sign-in card, this ignores whether watching is currently allowed.
     */
    public int getAvailableCoinNum() {
        if(taskInfo != null && taskState != null) {
            if(taskInfo.coinObject != null && taskState.num < taskInfo.coinObject.size()) {
                return taskInfo.coinObject.get(taskState.num).coin;
            }
        }

        return 0;
    }

    public void updateWatchState(WelfareTaskStateModel taskState) {
        if(taskState == null) {
            return;
        }

        this.taskState = taskState;

        //更新进度
        updateProgress();

        //查询观看状态
        ApiClient.getInstance().getUserStatus(2, 0L)
                .subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
                    @Override
                    public void onNext(BaseResponse<StatusModel> response) {
                        if(response == null || !response.isSucceed()) {
                            return;
                        }

                        StatusModel statusModel = response.getData();
                        if(statusModel != null) {
                            // A status of true enables watching now. A status of false disables
                            // the button and uses extra as the end timestamp for the countdown.
                            mWatchBtn.setEnabled(statusModel.status);
                            if(!statusModel.status) {
                                startCountdown(statusModel.extra);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @OnClick(R.id.btn_watch)
    public void onWatchClick() {
        if(listener != null) {
            // Forwards code 2 with success true and an empty message.
            listener.onTaskResultMessage(2, true, "");
        }
    }

    public void setListener(WelfareTaskManager.WelfareCallback listener) {
        this.listener = listener;
    }

    public void setWatchVideoTaskInfo(WelfareTaskInfoModel taskInfo) {
        if(taskInfo == null) {
            return;
        }
        this.taskInfo = taskInfo;

        //更新进度
        updateProgress();

        //更新奖币
        if(this.taskInfo.coinObject.size() > 0) {
            mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_watch_video_coin), this.taskInfo.coinObject.get(0).coin));
        }
    }
}
