package app.net.api;

import rx.Observable;

/**
 * 把结果交给 ApiCallback 的订阅者 (BaseRxFragment), 以请求本身作为 tag
 */
public abstract class CallbackSubscriber<T> extends ApiSubscriber2<T>
{
    public CallbackSubscriber(Observable<?> observable)
    {
        super(observable);
    }
}
