package app.net.api;

import rx.Observable;

/**
 * 记住所订阅的请求, 回调时用它区分是哪个请求 (见 ApiCallback)
 */
public abstract class ApiSubscriber2<T> extends ApiSubscriber<T>
{
    private final Observable<?> observable;

    public ApiSubscriber2(Observable<?> observable)
    {
        this.observable = observable;
    }

    public Observable<?> getObservable()
    {
        return observable;
    }

    public Observable<?> getTag()
    {
        return observable;
    }
}
