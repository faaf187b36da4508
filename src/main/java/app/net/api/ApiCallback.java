package app.net.api;

import rx.Observable;

/**
 * 请求回调: call 是发出的请求 (用来区分多个请求), result 是返回的数据.
 * HttpBaseActivity 调 onRequestSuccess / onRequestFailed, BaseRxFragment 调 onSuccess / onError;
 * 实现类各用其中一个名字, 这些名字依次转交, 最终到达实现类覆盖的那个.
 */
public interface ApiCallback<T>
{
    default void onRequestSuccess(Observable<?> call, T result) throws Exception
    {
        onSuccess(call, result);
    }

    default void onSuccess(Observable<?> call, T result) throws Exception
    {
        onAdResponse(call, result);
    }

    default void onAdResponse(Observable<?> call, T result) throws Exception
    {
        onUpdateResponse(call, result);
    }

    default void onUpdateResponse(Observable<?> call, T result) throws Exception
    {
    }

    default void onRequestFailed(Observable<?> call, Throwable e)
    {
        onRequestError(call, e);
    }

    default void onRequestError(Observable<?> call, Throwable e)
    {
        onFailure(call, e);
    }

    default void onFailure(Observable<?> call, Throwable e)
    {
        onError(call, e);
    }

    default void onError(Observable<?> call, Throwable e)
    {
        onAdError(call, e);
    }

    default void onAdError(Observable<?> call, Throwable e)
    {
        onUpdateError(call, e);
    }

    default void onUpdateError(Observable<?> call, Throwable e)
    {
    }
}
