package app.lock.common.library.core.net.client.transport;

/**
 * 锁屏网络请求 (JsonRequest / Request2 / 字体下载) 的结果回调; key 是请求的标识 (如下载地址)
 */
public abstract class ResponseListener<T>
{
    public void onSuccess(String key, T response)
    {
    }

    public void onError(String key, int errorCode)
    {
    }
}
