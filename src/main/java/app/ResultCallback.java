package app;

/**
 * 异步操作完成时回调结果
 */
public interface ResultCallback<T>
{
    void onComplete(T result);
}
