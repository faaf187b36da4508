package app.lock.common.library.core.net.client.transport.request;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.core.note.lock.modules.net.http.base.NetworkResponse;
import app.lock.common.library.core.net.client.transport.ResponseListener;

import org.json.JSONObject;

/**
 * 应答为 JSON 对象的请求; 带 jsonRequest 时以它为请求体 POST, 否则 GET
 */
public class JsonRequest extends Request<JSONObject> {
    public JsonRequest(String url, JSONObject jsonRequest, ResponseListener<JSONObject> listener) {
        super(jsonRequest == null ? GET : POST, url, listener);
        if (jsonRequest != null) {
            setBody("application/json; charset=utf-8", jsonRequest.toString().getBytes(java.nio.charset.Charset.forName("UTF-8")));
        }
    }

    @Override
    public JSONObject parse(NetworkResponse response) throws Exception {
        return new JSONObject(new String(response.data, response.charset));
    }
}
