/*
 * Custom LinearLayout for the daily sign-in card: a horizontal RecyclerView of per-day rewards, a
 * description of the coins still available and a sign-in button. setSigninTaskInfo hands the
 * reward list to the WelfareTaskAdapter. updateSigninState records progress, refreshes the
 * description, selects and scrolls to the current day, then asks the server whether today's
 * sign-in is done and updates the button and signedIn. getAvailableCoinNum reads taskInfo,
 * taskState and signedIn, so its result depends on which of these calls have already run.
 */
package com.elrebex.note.ui.welfare;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskStateModel;

import app.util.ScreenUtils;
import app.note.adapter.WelfareTaskAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelfareTaskManager;

public class WelfareSignInView extends LinearLayout {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView = null;
    @BindView(R.id.txt_signin_desc)
    public TextView mDescTxtView = null;
    @BindView(R.id.btn_signin)
    public Button mSigninBtn = null;

    public WelfareTaskManager.WelfareCallback listener = null;
    public WelfareTaskInfoModel taskInfo = null;
    public WelfareTaskStateModel taskState = null;
    /**
     * Set only from the status response, as the negation of StatusModel.status; true makes
     * getAvailableCoinNum return 0.
     */
    public boolean signedIn = false;

    public WelfareSignInView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareSignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_signin, this);
        ButterKnife.bind(this);
        setupRecycler();
    }

    /**
     * Runs from the constructor after binding, so the adapter exists before any task info or state
     * arrives.
     */
    public final void setupRecycler() {
        //设置RecyclerView的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置adapter
        WelfareTaskAdapter taskAdapter = new WelfareTaskAdapter();
        mRecyclerView.setAdapter(taskAdapter);

        //设置Decoration
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Six dp on the left and right of each item gives a 12 dp gap between neighbouring
                // days and 6 dp at both ends. Top and bottom get no offset.
                outRect.set(ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(0.0f), ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(0.0f));
            }
        });
    }

    public void updateSigninState(WelfareTaskStateModel taskState) {
        if(taskState == null) {
            return;
        }

        this.taskState = taskState;

        //描述显示
        String descText = String.format(getResources().getString(R.string.welfare_signin_description), getAvailableCoinNum());
        mDescTxtView.setText(descText);

        //选中当前签到
        if(mRecyclerView.getAdapter() != null) {
            ((WelfareTaskAdapter) mRecyclerView.getAdapter()).setTaskState(taskState);
        }
        // Scrolls only when num is a valid position; a num equal to or beyond the item count
        // leaves the list where it is.
        if(this.taskState.num < mRecyclerView.getAdapter().getItemCount()) {
            mRecyclerView.smoothScrollToPosition(this.taskState.num);
        }

        //查询今天是否签到
        ApiClient.getInstance().getUserStatus(1, 0L)
                .subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
                    @Override
                    public void onNext(BaseResponse<StatusModel> response) {
                        if(response == null || !response.isSucceed()) {
                            return;
                        }

                        StatusModel statusModel = response.getData();
                        if(statusModel != null) {
                            // A status of true means sign-in is still possible, so the button
                            // shows the sign-in text and signedIn becomes false. A status of false
                            // shows the signed-in text.
                            signedIn = !statusModel.status;
                            mSigninBtn.setText(statusModel.status ? getContext().getResources().getString(R.string.btn_signin_text): getContext().getResources().getString(R.string.welfare_signed_in_text));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Returns the reward at day index taskState.num, or 0 when either model is missing, today is
     * already signed in or num is past the list. With coins 5, 10, 15 and num 1 it returns 10;
     * with num 3 it returns 0.
     */
    public int getAvailableCoinNum() {
        if(taskInfo != null && taskState != null && !signedIn) {
            if(taskInfo.coinObject != null && taskState.num < taskInfo.coinObject.size()) {
                return taskInfo.coinObject.get(taskState.num).coin;
            }
        }

        return 0;
    }

    @OnClick(R.id.btn_signin)
    public void onSigninClick() {
        if(listener != null) {
            // Forwards code 1 with success true and an empty message.
            listener.onTaskResultMessage(1, true, "");
        }
    }

    public void setListener(WelfareTaskManager.WelfareCallback listener) {
        this.listener = listener;
    }

    public void setSigninTaskInfo(WelfareTaskInfoModel taskInfo) {
        if(taskInfo == null) {
            return;
        }

        this.taskInfo = taskInfo;

        //设置任务
        if(mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(new WelfareTaskAdapter());
        }
        ((WelfareTaskAdapter)mRecyclerView.getAdapter()).setTaskInfo(taskInfo);
    }
}
