/*
 * Adds user profile operations on top of VerifyCodePresenter. The same view is given to the super
 * constructor and also kept typed as UserProfileView. Each method sends one ApiClient request and
 * routes its result to that view: loading the profile, updating the nickname, and submitting a
 * nickname and subject change.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.UserProfileView;
import okhttp3.ResponseBody;
import rx.Observable;

public class UserEditPresenter extends VerifyCodePresenter {
    /**
     * The same object passed to super, kept with its UserProfileView type so profile-specific view
     * methods can be called.
     */
    private UserProfileView view2;

    public UserEditPresenter(UserProfileView view) {
        super(view);
        view2 = view;
    }

    public void loadUserInfo(long uid, String jcloudUrl, String jcloudUrlThumb) {
        // The uid and both URLs are passed to getUserProfile exactly as given.
        Observable<BaseResponse<UserInfo>> userInfoObservable = ApiClient.getInstance().getUserProfile(uid, jcloudUrl, jcloudUrlThumb);
        addSubscription(userInfoObservable.subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
            // Neither callback calls super, so ApiSubscriber's default completion and error
            // handling are skipped, and errors go only to showLoadError.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view2.showLoadError(e);
            }

            @Override
            public void onNext(BaseResponse<UserInfo> userInfoBaseResponse) {
                // The response data is passed to the view as it is.
                view2.showUserProfile(userInfoBaseResponse.getData());
            }
        }));
    }

    public void updateNickname(long uid, String nickname) {
        Observable<ResponseBody> observable = ApiClient.getInstance().updateNickname(uid, nickname);
        addSubscription(observable.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view2.showSaveError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The only success step is the view's showLogout call; the response body is not
                // read.
                view2.showLogout();
            }
        }));
    }

    public void submitUserChange(long uid, String nickname, String subject) {
        // Sent through updateDiaryTitle with the uid, nickname and subject.
        Observable<ResponseBody> observable = ApiClient.getInstance().updateDiaryTitle(uid, nickname, subject);
        addSubscription(observable.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                // hideLoading runs only on success; a failure calls only showNetworkError, after
                // ApiSubscriber's default error handling.
                view2.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view2.showNetworkError(e);
            }
        }));
    }
}
