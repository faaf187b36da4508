package app.lock.common.library.core.net.client.transport.request;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.core.note.lock.modules.net.http.base.NetworkResponse;
import app.lock.common.library.core.net.client.transport.ResponseListener;

/**
 * 应答为文本的请求
 */
public class Request2 extends Request<String> {
    public Request2(int method, String url, ResponseListener<String> listener) {
        super(method, url, listener);
    }

    @Override
    public String parse(NetworkResponse response) throws Exception {
        return new String(response.data, response.charset);
    }
}
