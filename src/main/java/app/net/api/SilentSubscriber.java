package app.net.api;

/**
 * 不关心结果的请求: 忽略返回和错误
 */
public class SilentSubscriber<T> extends ApiSubscriber<T>
{
    @Override
    public void onNext(T t)
    {
    }

    @Override
    public void onError(Throwable e)
    {
    }
}
