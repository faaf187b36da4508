package com.elrebex.note.lock.com.duowan.mobile.netroid;

import app.bitmap.engine.FontEngine;
import app.bitmap.engine.cache.FileCache;
import app.core.note.lock.modules.net.http.base.NetworkResponse;
import app.lock.common.library.core.net.client.transport.ResponseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求队列 {@link FontEngine} 里的一个请求; 结果在主线程回调给 listener, key 为请求地址
 */
public abstract class Request<T> {
    public static final int GET = 0;
    public static final int POST = 1;

    public final int method;
    public final String url;
    public ResponseListener<T> listener;
    public final Map<String, String> headers = new HashMap<String, String>();
    public String bodyContentType;
    public byte[] body;
    public long cacheExpireTime;
    public boolean forceUpdate;
    public volatile boolean canceled;

    public Request(int method, String url, ResponseListener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBody(String contentType, byte[] body) {
        this.bodyContentType = contentType;
        this.body = body;
    }

    /** 应答在磁盘缓存里保留的时间; 不设置时不缓存 */
    public void setCacheTime(TimeUnit unit, int amount) {
        cacheExpireTime = unit.toMillis(amount);
    }

    /** true: 不读缓存, 总是走网络 */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** 把应答体解析成结果 */
    public abstract T parse(NetworkResponse response) throws Exception;

    /** 在网络线程上执行: 先查磁盘缓存, 再请求网络并把应答写进缓存 */
    public T perform(FontEngine engine) throws Exception {
        FileCache cache = engine.cache;
        if (cacheExpireTime > 0 && !forceUpdate && cache != null) {
            FileCache.Entry entry = cache.get(url);
            if (entry != null) {
                return parse(new NetworkResponse(200, entry.data, null, entry.charset));
            }
        }
        NetworkResponse response = engine.network.performRequest(this);
        T result = parse(response);
        if (cacheExpireTime > 0 && cache != null) {
            cache.put(url, new FileCache.Entry(response.data, response.charset,
                    System.currentTimeMillis() + cacheExpireTime));
        }
        return result;
    }

    public void deliverSuccess(T response) {
        if (!canceled && listener != null) {
            listener.onSuccess(url, response);
        }
    }

    public void deliverError(int errorCode) {
        if (!canceled && listener != null) {
            listener.onError(url, errorCode);
        }
    }
}
