/*
 * Links third-party accounts through the UMShare SDK. fetchPlatformInfo turns the SDK's user-info
 * callback into a one-value Observable. loginByPlatform turns that info into a Token and posts it
 * with bindPhone, and unbindPlatform removes a link by platform name. Results and errors go to the
 * ShareBindView, and each request subscription made here joins the inherited composite.
 */
package app.diary.presenter;

import android.app.Activity;
import android.content.Context;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.BindMessageModel;
import com.elrebex.note.user.Token;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.common.UserSession;
import app.ui.contract.ShareBindView;
import app.share.PlatformMapper;
import okhttp3.ResponseBody;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import rx.Emitter;

public class ShareLoginPresenter extends BasePresenter
{
    /**
     * Must be an Activity, because loginByPlatform casts it.
     */
    public Context mContext;
    public UMShareAPI mShareApi;
    public ShareBindView mView;

    public ShareLoginPresenter(Context context, ShareBindView view)
    {
        mContext = context;
        mShareApi = UMShareAPI.get(context);
        mView = view;

        // Applied to the shared UMShareAPI before any platform request is made.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        mShareApi.setShareConfig(umShareConfig);
    }

    public void loginByPlatform(
            final SHARE_MEDIA share_media)
    {
        // Nothing runs until the subscribe below; the cast throws ClassCastException if mContext
        // is not an Activity.
        Observable<Map<String, String>> buildTokenObservable =
                fetchPlatformInfo((Activity) mContext, mShareApi, share_media);

        Observable<ResponseBody> bindAccountObservable = buildTokenObservable
                .flatMap(new Func1<Map<String, String>, Observable<ResponseBody>>()
                {
                    @Override
                    public Observable<ResponseBody> call(Map<String, String> mapInfo)
                    {
                        // Missing platform data is reported to the view here.
                        if (mapInfo == null)
                        {
                            mView.onBindError(new Throwable("第三方数据错误"));
                            return null;
                        }

                        final Token token = UserSession.buildThirdPartyToken(mapInfo, share_media);
                        String uid = "";
                        // Only the two WEIXIN platforms send a uid; the others send an empty
                        // string.
                        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                        {
                            uid = token.getUid();
                        }
                        return ApiClient.getInstance().bindPhone(token.getOpenId(),
                                uid, token.getSource());
                    }
                });

        Subscription subscription = bindAccountObservable.subscribe(new ApiSubscriber<ResponseBody>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                // The view receives any failure in the chain, including bindPhone errors.
                mView.onBindError(e);
            }

            @Override
            public void onNext(ResponseBody models)
            {
                // Success is reported as true, meaning bound; unbindPlatform reports false.
                mView.onShareResult(share_media, true);
            }
        });
        addSubscription(subscription);
    }

    public void loadBindMessage()
    {
        Subscription subscription = ApiClient.getInstance().getBindMessage()
                .subscribe(new ApiSubscriber<BaseResponse<BindMessageModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<BindMessageModel> baseResponse)
                    {
                        // There is no onError override here, so failures get only ApiSubscriber's
                        // own handling.
                        mView.onBindMessage(baseResponse.getData());
                    }
                });
        addSubscription(subscription);
    }

    public final Observable<Map<String, String>> fetchPlatformInfo(final Activity activity, final UMShareAPI api,
                                                                   final SHARE_MEDIA platform)
    {
        // Each subscriber starts its own getPlatformInfo call, and the SDK result is emitted as
        // one map followed by completion. A cancel is turned into an error carrying the fixed text
        // below.
        return Observable.create(stringEmitter ->
                api.getPlatformInfo(activity, platform, new UMAuthListener()
                {
                    @Override
                    public void onStart(SHARE_MEDIA share_media)
                    {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
                    {
                        stringEmitter.onNext(map);
                        stringEmitter.onCompleted();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable)
                    {
                        stringEmitter.onError(throwable);
                        stringEmitter.onCompleted();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i)
                    {
                        stringEmitter.onError(new Throwable("取消操作"));
                        stringEmitter.onCompleted();
                    }
                }), Emitter.BackpressureMode.NONE);
    }

    /**
     * 解除分享平台的绑定关系
     */
    public void unbindPlatform(final SHARE_MEDIA platform)
    {
        // The SDK enum is turned into the name PlatformMapper gives it, which is sent with
        // deleteTempFile.
        String platformPrarm = PlatformMapper.getPlatformName(platform);
        Subscription subscription = ApiClient.getInstance().deleteTempFile(platformPrarm).subscribe(new ApiSubscriber<ResponseBody>()
        {
            @Override
            public void onNext(ResponseBody responseBody)
            {
                // false tells the view the platform is no longer linked.
                mView.onShareResult(platform, false);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                mView.onBindError(e);
            }
        });
        addSubscription(subscription);
    }
}
