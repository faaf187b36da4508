/*
 * Drives a phone-code screen. sendCode asks the server to send a code, verifyCode checks it with a
 * signed request, and startCountdown locks a TextView for 60 seconds. Both requests share
 * mSendSubscription, so while one is in flight a call to either is ignored. Results and errors
 * reach the ValidateView, and all three subscriptions join the inherited composite so
 * unsubscribeAll stops them.
 */
package app.diary.presenter;

import android.widget.TextView;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.ValidateCodeModel;

import app.util.Md5Utils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.ValidateView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

/**
 * @describe 验证码请求Presenter
 */
public class VerifyCodePresenter extends BasePresenter
{
    public ValidateView mView;
    /**
     * Holds whichever of sendCode or verifyCode ran last; while it is still live, new requests are
     * blocked.
     */
    public Subscription mSendSubscription;
    public Subscription mTimerSubscription;

    public VerifyCodePresenter(ValidateView verifyCodeView)
    {
        mView = verifyCodeView;
    }

    public void sendCode(String phoneNumber)
    {
        // Returns while the previous request has neither finished nor been unsubscribed.
        if(mSendSubscription != null && !mSendSubscription.isUnsubscribed())
        {
            return;
        }

        mSendSubscription = ApiClient.getInstance().unbindAccount(phoneNumber)
                .subscribe(new ApiSubscriber<BaseResponse>()
                {
                    @Override
                    public void onNext(BaseResponse baseResponse)
                    {
                        // Success passes null; verifyCode passes the returned model instead.
                        mView.showValidateCode(null);
                    }

                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        mView.showValidateError(e);
                    }
                });
        addSubscription(mSendSubscription);
    }

    public void verifyCode(String phoneNumber, String code)
    {
        if(mSendSubscription != null && !mSendSubscription.isUnsubscribed())
        {
            return;
        }

        //计算sign
        String token = phoneNumber + "SIGN_SECRET_PLACEHOLDER";
        String sign = Md5Utils.md5(token);
        sign = sign.toLowerCase();

        mSendSubscription = ApiClient.getInstance().verifyCode(phoneNumber, sign, code)
                .subscribe(new ApiSubscriber<BaseResponse<ValidateCodeModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<ValidateCodeModel> baseResponse)
                    {
                        // A response marked failed goes to showValidateError with the server
                        // message instead of showValidateCode.
                        if (!baseResponse.isSucceed())
                        {
                            mView.showValidateError(new Throwable(baseResponse.getMessage()));
                            return;
                        }
                        mView.showValidateCode(baseResponse.getData());
                    }

                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        mView.showValidateError(e);
                    }
                });
        addSubscription(mSendSubscription);
    }

    /**
     * 验证码发送后，开启发送定时器
     *
     */
    public void startCountdown(final TextView textView)
    {
        // A second call during the countdown is ignored, so taps cannot restart it.
        if(mTimerSubscription != null && !mTimerSubscription.isUnsubscribed())
        {
            return;
        }

        // interval emits 0, 1, 2 and so on, take(60) stops after 60 ticks, and observeOn delivers
        // every callback on the main thread so the TextView can be changed.
        mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(60).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread()).map(new Func1<Long, Long>()
                {
                    @Override
                    public Long call(Long aLong)
                    {
                        // Turns ticks 0 to 59 into 60 down to 1 seconds left; the first tick comes
                        // at once.
                        return 60 - aLong;
                    }
                }).subscribe(new Subscriber<Long>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Runs right after the 60th tick, at about 59 seconds, and restores the
                        // label and clickability.
                        textView.setClickable(true);
                        textView.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        textView.setClickable(true);
                        textView.setText("发送验证码");
                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        if(aLong != null)
                        {
                            textView.setText(String.format("重新发送(%ss)", aLong));
                        }
                        // Clickable is turned off on every tick, so the view stays locked until
                        // completion or error.
                        textView.setClickable(false);
                    }
                });
        addSubscription(mTimerSubscription);
    }
}
