/*
 * Wraps three ApiClient requests for welfare tasks: reporting a task's state, loading the task
 * list, and loading the user's coin info, each delivering its result through a WelfareCallback. A
 * task report calls back on both a response and an error, with a null state and an error message
 * on failure. The list and coin loads call back only on success with non-null data. Loaded coin
 * info is also written into UserManager before the callback runs.
 */
package app.diary;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskStateModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.user.UserManager;

import java.util.List;

/**
 * 福利任务管理
 * 主要包含福利任务上报、福利任务列表和福利金币值的加载和更新
 */
public class WelfareTaskManager {
    public static WelfareTaskManager instance;


    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static WelfareTaskManager getInstance() {
        if (instance == null)
            instance = new WelfareTaskManager();
        return instance;
    }

    /**
     * showGainToast goes to the server with the request and back to the callback; requestCode is
     * only handed back unchanged, so the caller can tell which report finished.
     */
    public void reportWelfareTask(final int taskType, final int taskId, final boolean showGainToast, long userId, final int requestCode, final WelfareCallback callback) {
        ApiClient.getInstance()
                .getWelfareTaskState(taskType, taskId, showGainToast, userId)
                .subscribe(new ApiSubscriber<BaseResponse<WelfareTaskStateModel>>() {
                    @Override
                    public void onNext(BaseResponse<WelfareTaskStateModel> response) {
                        WelfareTaskStateModel stateModel = null;
                        // The server_error text stays only when the response itself is null. Any
                        // non-null response replaces it with its own message, even when the
                        // request did not succeed, and in that case stateModel stays null.
                        String msg = BaseApplication.getInstance().getResources().getString(R.string.server_error);
                        if (null != response) {
                            if (response.isSucceed()) {
                                stateModel = response.getData();
                            }
                            msg = response.getMessage();
                        }
                        if (callback != null) {
                            callback.onTaskCompleted(taskType, stateModel, showGainToast, msg, requestCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent ApiSubscriber handles the error first; the callback then gets
                        // a null state and the server_error text.
                        super.onError(e);
                        if (callback != null) {
                            callback.onTaskCompleted(taskType, null, showGainToast, BaseApplication.getInstance().getResources().getString(R.string.server_error), requestCode);
                        }
                    }

                });
    }


    /**
     * 使用异步方式加载福利任务
     */
    public void loadWelfareTasks(final WelfareCallback callback) {

        ApiClient.getInstance().getWelfareTasks()
                .subscribe(new ApiSubscriber<CommonMaterialResponse<WelfareTaskInfoModel>>() {
                    @Override
                    public void onNext(CommonMaterialResponse<WelfareTaskInfoModel> response) {

                        // Failures, a null list and errors never reach the callback, so a caller
                        // waiting on onTasksLoaded may receive nothing.
                        if (response != null && response.isSucceed()) {
                            List<WelfareTaskInfoModel> tasks = response.getResult();
                            if (tasks != null && callback != null) {
                                callback.onTasksLoaded(tasks);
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
     * 加载福利金币值
     */
    public void loadUserCoins(final WelfareCallback callback) {

        ApiClient.getInstance().getCoinInfo()
                .subscribe(new ApiSubscriber<BaseResponse<UserCoinInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserCoinInfo> response) {

                        if (response != null && response.isSucceed()) {
                            UserCoinInfo coinInfo = response.getData();
                            if (coinInfo != null) {

                                // The shared user record is updated before the callback, so code
                                // the callback triggers reads the new values; it is updated even
                                // when no callback was given.
                                UserManager.getInstance().updateCoinInfo(coinInfo);

                                if (callback != null) {
                                    callback.onCoinsLoaded(coinInfo);
                                }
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
     * Each request method uses only its own callback here: onTasksLoaded for the list,
     * onTaskCompleted for reports, and onCoinsLoaded for coins.
     */
    public interface WelfareCallback {
        void onTasksLoaded(List<WelfareTaskInfoModel> tasks);
        void onTaskCompleted(int taskType, WelfareTaskStateModel stateModel, boolean showGainToast, String msg, int requestCode);
        void onCoinsLoaded(UserCoinInfo coinInfo);
        void onTaskResultMessage(int taskType, boolean showGainToast, String msg);
    }
}
