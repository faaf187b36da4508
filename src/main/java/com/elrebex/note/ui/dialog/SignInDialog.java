/*
 * Shows the daily sign-in panel: a horizontal list of welfare task rewards, a sign-in button and a
 * no-more-popup checkbox. The constructor sets up the list, resets the no-more-popup timestamp,
 * and starts three requests. Their results land in shared fields: the type-1 task info, the
 * sign-in progress state and canSignIn. onSigninClick reads those fields to work out the coin
 * reward and passes it to the SignInListener. The requests answer asynchronously, so a click
 * before they return sees null or default fields and reports 0.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskProgressModel;
import com.elrebex.note.model.WelfareTaskStateModel;

import app.util.ScreenUtils;
import app.note.adapter.WelfareTaskAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;

import java.util.List;

public class SignInDialog extends Dialog {
    @BindView(R.id.rv_signin)
    public RecyclerView mRecyclerView = null;

    @BindView(R.id.checkbox_no_more_popup)
    public CheckBox mNoMorePopupCheckBox = null;

    @BindView(R.id.btn_signin)
    public Button mSigninBtn = null;

    public SignInListener listener = null;

    /**
     * Both are filled by the request callbacks and stay null until the matching response succeeds.
     */
    public WelfareTaskInfoModel taskInfo = null;
    public WelfareTaskStateModel taskState = null;

    /**
     * Negation of the user status flag; false until the status response arrives.
     */
    public boolean canSignIn = false;

    public SignInDialog(@NonNull Context context) {
        this(context, R.style.SignInDialog);
    }

    public SignInDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_signin, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The adapter must exist before the requests start, because their callbacks skip results
        // when the list has no adapter.
        initRecyclerView();

        //未设置不在推送
        mNoMorePopupCheckBox.setChecked(false);
        // Each new dialog starts with the opt-out cleared, writing the same -1 that
        // onNoMorePopupCheck stores when the box is unchecked.
        Preferences.putLong("PREF_SIGNIN_DIALOG_SET_NO_MORE_POPUP_TIMESTAMP", -1L);

        // 获取福利任务
        ApiClient.getInstance().getWelfareTasks().subscribe(new ApiSubscriber<CommonMaterialResponse<WelfareTaskInfoModel>>() {
            @Override
            public void onNext(CommonMaterialResponse<WelfareTaskInfoModel> response) {
                if (response == null || !response.isSucceed()) {
                    return;
                }

                List<WelfareTaskInfoModel> taskInfoModels = response.getResult();
                if (taskInfoModels != null && mRecyclerView.getAdapter() != null) {
                    for (WelfareTaskInfoModel taskInfoModel : taskInfoModels) {
                        // Only type 1 tasks are kept; if several match, the last one in the list
                        // wins.
                        if (1 == taskInfoModel.type) {
                            taskInfo = taskInfoModel;
                            ((WelfareTaskAdapter) mRecyclerView.getAdapter()).setTaskInfo(taskInfoModel);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

        // 获取用户状态
        loadSignInState();
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        WelfareTaskAdapter adapter = new WelfareTaskAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Replaces the default offsets with 6dp on the left and right only, so adjacent
                // items sit 12dp apart.
                outRect.set(ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(0.0f), ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(0.0f));
            }
        });
    }

    public void setListener(SignInListener signInListener) {
        this.listener = signInListener;
    }

    // 加载签到的状态
    public void loadSignInState() {
        // 获取签到数据
        ApiClient.getInstance().getWelfareProgress().subscribe(new ApiSubscriber<BaseResponse<WelfareTaskProgressModel>>() {
            @Override
            public void onNext(BaseResponse<WelfareTaskProgressModel> response) {
                if (response == null || !response.isSucceed()) {
                    return;
                }

                WelfareTaskProgressModel progressModel = response.getData();
                if (progressModel != null && mRecyclerView.getAdapter() != null) {
                    // Kept so onSigninClick can use taskState.num to index the coin list.
                    taskState = progressModel.signinState;
                    ((WelfareTaskAdapter) mRecyclerView.getAdapter()).setTaskState(progressModel.signinState);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

        // 获取签到状态
        ApiClient.getInstance().getUserStatus(1, 0L).subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
            @Override
            public void onNext(BaseResponse<StatusModel> response) {
                if (response == null || !response.isSucceed()) {
                    return;
                }

                StatusModel model = response.getData();
                if (model != null) {
                    // The status flag drives both values: canSignIn as its negation, and the
                    // button label chosen between str_signin and str_have_signed.
                    canSignIn = !model.status;
                    mSigninBtn.setText(model.status ? getContext().getResources().getString(R.string.str_signin)
                            : getContext().getResources().getString(R.string.str_have_signed));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        dismiss();
    }

    @OnCheckedChanged(R.id.checkbox_no_more_popup)
    public void onNoMorePopupCheck(boolean checked) {
        // Stores the time of opting out, in milliseconds, when checked, and -1 when unchecked.
        Preferences.putLong("PREF_SIGNIN_DIALOG_SET_NO_MORE_POPUP_TIMESTAMP", checked ? System.currentTimeMillis() : -1L);
    }

    @OnClick(R.id.btn_signin)
    public void onSigninClick() {
        // Closes first, so the listener runs after the dialog is gone.
        dismiss();

        int score = 0;
        // A reward is read only when canSignIn is false and all the data is present. num indexes
        // coinObject: num 2 with seven entries gives coinObject.get(2).coin, while num 7 fails the
        // bound check and leaves the score at 0.
        if (!canSignIn && taskInfo != null && taskInfo.coinObject != null && taskState != null
                && taskState.num < taskInfo.coinObject.size()) {
            score = taskInfo.coinObject.get(taskState.num).coin;
        }
        // The listener is called even when the score is 0.
        if (listener != null) {
            listener.onSignIn(score);
        }
    }

    public interface SignInListener {
        void onSignIn(int score);
    }
}
