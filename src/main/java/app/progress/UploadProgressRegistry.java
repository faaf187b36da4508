package app.progress;

import android.os.Handler;
import android.os.Looper;

import com.elrebex.note.progressmanager.body.ProgressInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传进度登记: 按上传地址登记监听, attach 到 OkHttpClient 后, 请求体写出时在主线程回调进度
 */
public class UploadProgressRegistry {
    public static final UploadProgressRegistry instance = new UploadProgressRegistry();

    public final Map<String, DiaryEditContract> listeners = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadProgressRegistry getInstance() {
        return instance;
    }

    public synchronized void addListener(String url, DiaryEditContract listener) {
        listeners.put(url, listener);
    }

    public void addUploadListener(String url, DiaryEditContract listener) {
        addListener(url, listener);
    }

    public synchronized void removeListener(String url) {
        listeners.remove(url);
    }

    public void removeUploadListener(String url) {
        removeListener(url);
    }

    public synchronized DiaryEditContract getListener(String url) {
        return listeners.get(url);
    }

    /**
     * 给客户端加上进度拦截: 登记过的地址的请求体换成会报告进度的请求体
     */
    public void attach(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                DiaryEditContract listener = getListener(request.url().toString());
                if (listener == null || request.body() == null) {
                    return chain.proceed(request);
                }
                Request wrapped = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), listener))
                        .build();
                return chain.proceed(wrapped);
            }
        });
    }

    public class ProgressRequestBody extends RequestBody {
        public final RequestBody delegate;
        public final DiaryEditContract listener;
        public final ProgressInfo progressInfo = new ProgressInfo(System.currentTimeMillis());

        public ProgressRequestBody(RequestBody delegate, DiaryEditContract listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            progressInfo.setContentLength(total);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    progressInfo.setCurrentbytes(written);
                    int percent = progressInfo.getPercent();
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> listener.onProgress(progressInfo));
                    }
                }
            });
            try {
                delegate.writeTo(counting);
                counting.flush();
            } catch (final IOException e) {
                mainHandler.post(() -> listener.onError(progressInfo.getId(), e));
                throw e;
            }
        }
    }
}
