package app.bitmap.engine.task;

import com.elrebex.note.lock.com.duowan.mobile.netroid.NetroidError;
import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;
import com.elrebex.note.lock.com.duowan.mobile.netroid.toolbox.NoSpaceLeftError;

import app.bitmap.engine.FontEngine;
import app.core.note.lock.modules.net.http.base.NetworkResponse;
import app.lock.common.library.core.net.client.transport.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;

import okhttp3.Response;

/**
 * 文件下载器: 最多同时下载 parallelCount 个文件, 其余排队; 先写到 "目标.tmp", 断点续传, 完成后改名为目标文件
 */
public class FontLoader {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_CANCELED = 4;
    public static final int STATUS_FAILED = 5;

    public final FontEngine engine;
    public final int parallelCount;
    public final LinkedList<BitmapLoadTask> tasks = new LinkedList<BitmapLoadTask>();

    public FontLoader(FontEngine engine, int parallelCount) {
        this.engine = engine;
        this.parallelCount = parallelCount;
    }

    /** 把 url 下载到 storeFilePath; 完成或失败时在主线程回调 listener (key 为 url) */
    public BitmapLoadTask load(String storeFilePath, String url, ResponseListener<Void> listener) {
        BitmapLoadTask task = new BitmapLoadTask(storeFilePath, url, listener);
        synchronized (this) {
            tasks.add(task);
        }
        schedule();
        return task;
    }

    public synchronized void schedule() {
        int running = 0;
        for (BitmapLoadTask task : tasks) {
            if (task.status == STATUS_DOWNLOADING) {
                running++;
            }
        }
        for (BitmapLoadTask task : tasks) {
            if (running >= parallelCount) {
                break;
            }
            if (task.status == STATUS_WAITING) {
                task.start();
                running++;
            }
        }
    }

    public synchronized void finish(BitmapLoadTask task, int status) {
        task.status = status;
        tasks.remove(task);
    }

    public class BitmapLoadTask {
        public final String storeFilePath;
        public final String url;
        public final ResponseListener<Void> listener;
        public volatile int status = STATUS_WAITING;
        public FileRequest request;

        public BitmapLoadTask(String storeFilePath, String url, ResponseListener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        public void start() {
            status = STATUS_DOWNLOADING;
            request = new FileRequest(this);
            engine.add(request);
        }

        /** 停止下载, 保留已下载的部分 */
        public void pause() {
            synchronized (FontLoader.this) {
                if (status != STATUS_WAITING && status != STATUS_DOWNLOADING) {
                    return;
                }
                if (request != null) {
                    request.cancel();
                    request = null;
                }
                status = STATUS_PAUSED;
            }
            schedule();
        }

        /** 取消下载并删除已下载的部分 */
        public void cancel() {
            synchronized (FontLoader.this) {
                if (status == STATUS_COMPLETE || status == STATUS_CANCELED) {
                    return;
                }
                if (request != null) {
                    request.cancel();
                    request = null;
                }
                finish(this, STATUS_CANCELED);
            }
            new File(storeFilePath + ".tmp").delete();
            schedule();
        }

        public boolean isComplete() {
            return status == STATUS_COMPLETE;
        }
    }

    /** 把应答流写进文件的请求 */
    public class FileRequest extends Request<Void> {
        public final BitmapLoadTask task;

        public FileRequest(final BitmapLoadTask task) {
            super(GET, task.url, null);
            this.task = task;
            listener = new ResponseListener<Void>() {
                @Override
                public void onSuccess(String key, Void response) {
                    finish(task, STATUS_COMPLETE);
                    schedule();
                    if (task.listener != null) {
                        task.listener.onSuccess(key, response);
                    }
                }

                @Override
                public void onError(String key, int errorCode) {
                    finish(task, STATUS_FAILED);
                    schedule();
                    if (task.listener != null) {
                        task.listener.onError(key, errorCode);
                    }
                }
            };
        }

        @Override
        public Void parse(NetworkResponse response) {
            return null;
        }

        @Override
        public Void perform(FontEngine engine) throws Exception {
            File target = new File(task.storeFilePath);
            File temp = new File(task.storeFilePath + ".tmp");
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long downloaded = temp.exists() ? temp.length() : 0;
            Response response = engine.network.open(this, downloaded > 0
                    ? Collections.singletonMap("Range", "bytes=" + downloaded + "-") : null);
            FileOutputStream out = null;
            try {
                // 206: 服务器接着已下载的部分发; 200: 从头发
                out = new FileOutputStream(temp, response.code() == 206);
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCanceled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                String message = String.valueOf(e.getMessage());
                if (message.contains("ENOSPC") || message.contains("No space left")) {
                    throw new NoSpaceLeftError(e);
                }
                throw new NetroidError(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                response.close();
            }
            if (isCanceled()) {
                return null;
            }
            target.delete();
            if (!temp.renameTo(target)) {
                throw new NetroidError("Cannot rename " + temp + " to " + target);
            }
            return null;
        }
    }
}
