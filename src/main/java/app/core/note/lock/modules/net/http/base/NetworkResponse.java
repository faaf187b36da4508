package app.core.note.lock.modules.net.http.base;

import java.util.Map;

/**
 * 一次 HTTP 请求的结果: 状态码、响应体、响应头和响应体的字符集
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.charset = charset;
    }
}
