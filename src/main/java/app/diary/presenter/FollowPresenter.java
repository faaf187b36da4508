/*
 * Sends follow, unfollow and report requests for another user and shows the outcome on a
 * FollowView. Before a follow change is sent, the user's current follow state is captured; on
 * failure the view is set back to that state. On success the view gets the new state, a toast is
 * shown, the logged-in user's follow count held by UserManager is moved by one, and a local
 * "ACTION_USER_INFO_CHANGED" broadcast lets other screens refresh. Every request is registered
 * through addSubscription from BasePresenter.
 */
package app.diary.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.FollowView;
import app.user.UserManager;
import app.util.ToastUtils2;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * 本类负责关注用户、取消关注以及举报用户
 */
public class FollowPresenter extends BasePresenter {
    /**
     * Set once by the constructor; it only receives setIsFollow calls.
     */
    private FollowView view;

    public FollowPresenter(FollowView view) {
        this.view = view;
    }

    public void unfollow(final UserInfo userInfo) {
        // Follow status 1 or 2 counts as already followed. The value is captured before the
        // request so onError can restore it; for example, status 2 gives true, and a failed
        // unfollow shows the user as followed again.
        boolean isFollow = userInfo.getFollowStatus() == 1 || userInfo.getFollowStatus() == 2;
        // The unfollow request is sent through removeItem with the target user's id.
        Observable<BaseResponse<Integer>> observable = ApiClient.getInstance().removeItem(userInfo.getId());
        addSubscription(observable.subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setIsFollow(userInfo, isFollow);
            }

            @Override
            public void onNext(BaseResponse<Integer> baseModelBaseResponse) {
                view.setIsFollow(userInfo, false);
                ToastUtils2.show("取消关注成功");
                // Reads and writes the count on the logged-in user cached by UserManager, so 5
                // becomes 4. The broadcast below tells listeners to re-read it.
                int count = UserManager.getInstance().getUserInfo().getFollowNum();
                UserManager.getInstance().getUserInfo().setFollowNum(--count);
                Context context = BaseApplication.getContext();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
            }
        }));
    }

    public void follow(final UserInfo userInfo) {
        // A null user returns before any request is made or the view is touched.
        if (userInfo == null)
            return;

        boolean isFollow = userInfo.getFollowStatus() == 1 || userInfo.getFollowStatus() == 2;
        // The follow request is sent through getFollowerCount with the target user's id.
        Observable<BaseResponse<Integer>> observable = ApiClient.getInstance().getFollowerCount(userInfo.getId());
        addSubscription(observable.subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setIsFollow(userInfo, isFollow);
            }

            @Override
            public void onNext(BaseResponse<Integer> baseModelBaseResponse) {
                view.setIsFollow(userInfo, true);
                ToastUtils2.show("关注成功");
                // Same bookkeeping as in unfollow, in the other direction: a follow count of 5
                // becomes 6.
                int c = UserManager.getInstance().getUserInfo().getFollowNum();
                UserManager.getInstance().getUserInfo().setFollowNum(++c);
                Context context = BaseApplication.getContext();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
            }
        }));
    }

    public void reportUser(UserInfo user, int reportType, String reportContent) {
        // A null user or an id of 0 sends nothing.
        if (user == null || user.getId() == 0)
            return;

        // A null report text is sent as an empty string.
        if (reportContent == null)
            reportContent = "";

        Observable<ResponseBody> reportUser = ApiClient.getInstance().updateDiaryFile(user.getId(), reportType, reportContent);
        // Only onNext is overridden, so a failure gets ApiSubscriber's default onError and no
        // toast.
        addSubscription(reportUser.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody response) {
                ToastUtils2.show("举报成功");
            }
        }));
    }
}
