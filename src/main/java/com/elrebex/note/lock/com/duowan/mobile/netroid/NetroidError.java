package com.elrebex.note.lock.com.duowan.mobile.netroid;

import app.core.note.lock.modules.net.http.base.NetworkResponse;

/**
 * 网络请求失败; 服务器有应答时带着它的 {@link NetworkResponse}
 */
public class NetroidError extends Exception {
    public final NetworkResponse networkResponse;

    public NetroidError() {
        networkResponse = null;
    }

    public NetroidError(NetworkResponse response) {
        networkResponse = response;
    }

    public NetroidError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public NetroidError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public NetroidError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /** 回调给 ResponseListener.onError 的错误码: HTTP 状态码, 没有应答时为 -1 */
    public int getErrorCode() {
        return networkResponse != null ? networkResponse.statusCode : -1;
    }
}
