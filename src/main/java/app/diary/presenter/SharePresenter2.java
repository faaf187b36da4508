/*
 * Handles sign-in for the UserInfoView2 screen in three ways: phone plus verification code,
 * account lookup, and third-party login through the UMeng share SDK. Each path calls
 * showLoginSuccess when its request is subscribed. A response flagged as not succeeded, or an
 * error, goes to showError; otherwise user data goes to showUserInfo along with a numeric code.
 * fetchPlatformInfo turns the SDK's callback listener into an Observable, so platform data can be
 * chained into the server login with flatMap. The constructor turns on the config flag that asks
 * for authorization when user info is fetched. The stored context is cast to Activity, so the
 * presenter must be built with an Activity.
 */
package app.diary.presenter;

import android.app.Activity;
import android.content.Context;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.LoginUserInfo;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.user.Token;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.common.UserSession;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.share.PlatformMapper;
import app.ui.contract.UserInfoView2;
import app.util.DeviceUtils;
import app.util.ToastUtils2;

import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class SharePresenter2 extends VerifyCodePresenter {
    public UMShareAPI shareApi;
    public UserInfoView2 view3;
    public Context context;

    public SharePresenter2(Context context, UserInfoView2 view) {
        super(view);
        // Kept alongside the parent's copy so this class can call methods specific to
        // UserInfoView2.
        view3 = view;
        shareApi = UMShareAPI.get(context);
        this.context = context;

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
    }

    public static UserInfoView2 getView(SharePresenter2 presenter) {
        return presenter.view3;
    }

    /**
     * Emits the platform's user-data map once and completes when the SDK reports success; an SDK
     * error is passed through as onError, and a user cancel becomes onError with a fixed message.
     */
    public final Observable<Map<String, String>> fetchPlatformInfo(
            final Activity activity, final UMShareAPI shareApi, final SHARE_MEDIA share_media) {
        return Observable.create(new Action1<Emitter<Map<String, String>>>() {
            @Override
            public void call(final Emitter<Map<String, String>> emitter) {
                shareApi.getPlatformInfo(activity, share_media, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        emitter.onNext(map);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        emitter.onError(throwable);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        emitter.onError(new Throwable("\u53d6\u6d88\u64cd\u4f5c"));
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * Calls registerUser with the phone, code and an "android" tag; the subscription is registered
     * with the parent so its lifetime follows the presenter.
     */
    public void loginAccount(String phone, String validateCode) {
        Subscription subscription = ApiClient.getInstance().registerUser(phone, validateCode, "android")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView(SharePresenter2.this).showLoginSuccess();
                    }
                })
                .subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        if (!response.isSucceed()) {
                            getView(SharePresenter2.this).showError(new Throwable(response.getMessage()));
                            return;
                        }
                        getView(SharePresenter2.this).showUserInfo(response.getData());
                        // Code 4 is sent after a successful phone login, the same value
                        // bindAccount uses.
                        getView(SharePresenter2.this).showErrorCode(4);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView(SharePresenter2.this).showError(throwable);
                    }
                });

        addSubscription(subscription);
    }

    public void loginThirdParty(final SHARE_MEDIA platform) {
        // WeChat and QQ need their apps installed; if one is missing the user gets a toast and no
        // request starts, while other platforms skip this check.
        if (platform == SHARE_MEDIA.WEIXIN && !shareApi.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils2.show("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        if (platform == SHARE_MEDIA.QQ && !shareApi.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            ToastUtils2.show("\u8bf7\u5148\u5b89\u88c5QQ");
            return;
        }


        // Subscribing triggers the SDK's platform-info request; showLoginSuccess runs at that
        // moment, before any data comes back.
        fetchPlatformInfo((Activity) context, shareApi, platform)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView(SharePresenter2.this).showLoginSuccess();
                    }
                })
                .flatMap(new Func1<Map<String, String>, Observable<BaseResponse<LoginUserInfo>>>() {
                    @Override
                    public Observable<BaseResponse<LoginUserInfo>> call(Map<String, String> data) {
                        if (data == null) {
                            // Missing platform data is reported to the view as an error instead of
                            // going on to the server login.
                            getView(SharePresenter2.this).showError(new Throwable("\u6570\u636e\u51fa\u9519"));
                            return null;
                        }

                        // The token is built from the SDK map, and its open id, uid and access
                        // token become the loginByPassword arguments.
                        Token token = UserSession.buildThirdPartyToken(data, platform);
                        // The device id is sent in the phone slot of the login call.
                        String phone = DeviceUtils.getDeviceId();
                        String debugInfo = "openID: " + token.getOpenId() + ", accessToken: " + token.getToken();

                        return ApiClient.getInstance().loginByPassword(
                                token.getOpenId(),
                                token.getUid(),
                                PlatformMapper.toPlatformType(platform),
                                token.getToken(),
                                phone);
                    }
                })
                .subscribe(new ApiSubscriber<BaseResponse<LoginUserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<LoginUserInfo> response) {
                        if (!response.isSucceed()) {
                            getView(SharePresenter2.this).showError(new Throwable(response.getMessage()));
                            return;
                        }
                        // The code depends on the platform: 1 for QQ, 2 for WeChat, and none for
                        // any other platform; user info is shown in every success case.
                        if (platform == SHARE_MEDIA.QQ) {
                            getView(SharePresenter2.this).showErrorCode(1);
                        } else if (platform == SHARE_MEDIA.WEIXIN) {
                            getView(SharePresenter2.this).showErrorCode(2);
                        }
                        getView(SharePresenter2.this).showUserInfo(response.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView(SharePresenter2.this).showError(throwable);
                    }
                });
    }

    /**
     * Looks up the user by appid and phone with the "android" tag; handling matches loginAccount,
     * including code 4 on success.
     */
    public void bindAccount(long appid, String phone) {
        Subscription subscription = ApiClient.getInstance().getUserByAccount(appid, phone, "android")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView(SharePresenter2.this).showLoginSuccess();
                    }
                })
                .subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        if (!response.isSucceed()) {
                            getView(SharePresenter2.this).showError(new Throwable(response.getMessage()));
                            return;
                        }
                        getView(SharePresenter2.this).showUserInfo(response.getData());
                        getView(SharePresenter2.this).showErrorCode(4);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView(SharePresenter2.this).showError(throwable);
                    }
                });

        addSubscription(subscription);
    }

}
