package app.net.api;

import android.util.Log;

import rx.Subscriber;

/**
 * 接口请求的订阅者: 子类处理 onNext, 需要时覆盖 onError / onCompleted
 */
public abstract class ApiSubscriber<T> extends Subscriber<T>
{
    @Override
    public void onStart()
    {
        super.onStart();
        onRequestStart();
    }

    /**
     * 请求开始 (订阅时)
     */
    public void onRequestStart()
    {
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        Log.w("ApiSubscriber", "request failed", e);
    }
}
