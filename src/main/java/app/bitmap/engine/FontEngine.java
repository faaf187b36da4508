package app.bitmap.engine;

import android.os.Handler;
import android.os.Looper;

import com.elrebex.note.lock.com.duowan.mobile.netroid.NetroidError;
import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.bitmap.engine.cache.FileCache;
import app.bitmap.engine.task.TextParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列: 请求在网络线程池里执行 (先查磁盘缓存), 结果回到主线程交给请求的 listener
 */
public class FontEngine {
    public final TextParser network;
    public final int threadPoolSize;
    public final FileCache cache;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ExecutorService executor;

    public FontEngine(TextParser network, int threadPoolSize, FileCache cache) {
        this.network = network;
        this.threadPoolSize = threadPoolSize;
        this.cache = cache;
    }

    /** 启动网络线程池 */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
            if (cache != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        cache.init();
                    }
                });
            }
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
        return request;
    }

    public <T> void execute(final Request<T> request) {
        if (request.isCanceled()) {
            return;
        }
        try {
            final T result = request.perform(this);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverSuccess(result);
                }
            });
        } catch (Exception e) {
            final int code = e instanceof NetroidError ? ((NetroidError) e).getErrorCode() : -1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(code);
                }
            });
        }
    }
}
