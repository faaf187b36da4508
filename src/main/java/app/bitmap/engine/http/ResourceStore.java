package app.bitmap.engine.http;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 层: 把请求 (地址、方法、请求头、请求体) 发出去, 带上 App 的 User-Agent
 */
public class ResourceStore {
    public final String userAgent;
    public final OkHttpClient client;

    public ResourceStore(String userAgent) {
        this.userAgent = userAgent;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /** extraHeaders 可为 null; 调用方负责关闭返回的 Response */
    public Response execute(Request<?> request, Map<String, String> extraHeaders) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        builder.header("User-Agent", userAgent);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.method == Request.POST) {
            byte[] body = request.body != null ? request.body : new byte[0];
            MediaType type = request.bodyContentType != null ? MediaType.parse(request.bodyContentType) : null;
            builder.post(RequestBody.create(type, body));
        }
        return client.newCall(builder.build()).execute();
    }
}
