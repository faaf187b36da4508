/*
 * Runs an Observable on the io scheduler, delivers results on the Android main thread and forwards
 * them to an ApiCallback, optionally wrapped in the loading dialog. The subscription is added to
 * the BaseFragment composite, so it ends with the fragment.
 */
package app.fragment.base;

import androidx.annotation.NonNull;

import app.net.api.ApiCallback;
import app.net.api.CallbackSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseRxFragment extends BaseFragment
{
    /**
     * 订阅返回数据
     */
    public <T> void subscribe(Observable<T> observable, @NonNull final ApiCallback callback)
    {
        subscribeWithLoading(observable, callback, true);
    }

    /**
     * 订阅
     */
    public <T>  void subscribeWithLoading(Observable<T> observable, @NonNull final ApiCallback callback, final boolean showLoading)
    {
        if (showLoading)
        {
            // The message is empty; the dialog is dismissed in onError or just before onSuccess,
            // and onCompleted leaves it alone.
            showLoading("");
        }
        Subscription subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackSubscriber<T>(observable)
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (showLoading)
                        {
                            dismissLoading();
                        }
                        callback.onError(getTag(), e);
                    }

                    @Override
                    public void onNext(T result)
                    {
                        // 回调中的异常交给 onError 处理
                        try
                        {
                            if (showLoading)
                            {
                                dismissLoading();
                            }

                            callback.onSuccess(getTag(), result);
                        } catch (Exception e)
                        {
                            // An exception thrown by onSuccess is routed to onError, so the
                            // callback receives it as an error under the same tag.
                            onError(e);
                        }
                    }
                });
        addSubscription(subscription);
    }

}
