package app.bitmap.engine.task;

import com.elrebex.note.lock.com.duowan.mobile.netroid.NetroidError;
import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.bitmap.engine.http.ResourceStore;
import app.core.note.lock.modules.net.http.base.NetworkResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 网络层: 用 {@link ResourceStore} 执行请求, 读出应答体和字符集 (应答没写时用默认字符集), 非 2xx 当作错误
 */
public class TextParser {
    public final ResourceStore store;
    public final String defaultCharset;

    public TextParser(ResourceStore store, String defaultCharset) {
        this.store = store;
        this.defaultCharset = defaultCharset;
    }

    public NetworkResponse performRequest(Request<?> request) throws NetroidError {
        Response response = open(request, null);
        try {
            return new NetworkResponse(response.code(), response.body().bytes(), headersOf(response), charsetOf(response));
        } catch (IOException e) {
            throw new NetroidError(e);
        } finally {
            response.close();
        }
    }

    /** 打开应答流 (文件下载用); 非 2xx 时关闭并抛出带状态码的错误 */
    public Response open(Request<?> request, Map<String, String> extraHeaders) throws NetroidError {
        Response response;
        try {
            response = store.execute(request, extraHeaders);
        } catch (IOException e) {
            throw new NetroidError(e);
        }
        if (!response.isSuccessful()) {
            NetworkResponse error = new NetworkResponse(response.code(), new byte[0], headersOf(response), charsetOf(response));
            response.close();
            throw new NetroidError(error);
        }
        return response;
    }

    public String charsetOf(Response response) {
        MediaType type = response.body() != null ? response.body().contentType() : null;
        Charset charset = type != null ? type.charset() : null;
        return charset != null ? charset.name() : defaultCharset;
    }

    public static Map<String, String> headersOf(Response response) {
        Map<String, String> headers = new HashMap<String, String>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        return headers;
    }
}
