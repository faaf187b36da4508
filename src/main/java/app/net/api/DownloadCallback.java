package app.net.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载 (ApiClient.downloadFile): 作为响应体报告下载进度, 作为回调把文件写到 filePath.
 * 回调都在主线程. 成功: onSuccess() -> onComplete(); 失败: onFailure(call, t) -> onFailure(msg) -> onError(msg)
 * -> onSuccess(msg) (各页面给失败回调起的不同名字, 覆盖其中一个即可).
 */
public class DownloadCallback extends ResponseBody implements Callback<ResponseBody>
{
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String filePath;
    private ResponseBody body;
    private BufferedSource source;

    public DownloadCallback(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * 网络拦截器拿到原始响应体时调用, 之后读这个对象即读原始响应体
     */
    public void onBodyStart(ResponseBody body)
    {
        this.body = body;
        this.source = null;
    }

    @Override
    public MediaType contentType()
    {
        return body == null ? null : body.contentType();
    }

    @Override
    public long contentLength()
    {
        return body == null ? -1 : body.contentLength();
    }

    @Override
    public BufferedSource source()
    {
        if (source == null)
        {
            final long total = contentLength();
            source = Okio.buffer(new ForwardingSource(body.source())
            {
                long read = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException
                {
                    long count = super.read(sink, byteCount);
                    boolean done = count == -1;
                    if (!done)
                    {
                        read += count;
                    }
                    final float progress = total > 0 ? (float) read / total : (done ? 1f : 0f);
                    final boolean finished = done;
                    MAIN.post(() -> onProgress(progress, total, finished));
                    return count;
                }
            });
        }
        return source;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response)
    {
        final ResponseBody responseBody = response.body();
        if (!response.isSuccessful() || responseBody == null)
        {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        new Thread(() -> {
            try
            {
                writeFile(responseBody);
                MAIN.post(this::onSuccess);
            } catch (final IOException e)
            {
                MAIN.post(() -> onFailure(call, e));
            }
        }, "download").start();
    }

    // 先写临时文件, 写完再改名, 半截文件不会被当成已下载
    private void writeFile(ResponseBody responseBody) throws IOException
    {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        File temp = new File(filePath + ".tmp");
        InputStream in = responseBody.byteStream();
        try (OutputStream out = new FileOutputStream(temp))
        {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        } finally
        {
            in.close();
        }
        if (file.exists())
        {
            file.delete();
        }
        if (!temp.renameTo(file))
        {
            temp.delete();
            throw new IOException("cannot write " + filePath);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t)
    {
        if (call != null && call.isCanceled())
        {
            return;
        }
        onFailure(t == null ? "" : String.valueOf(t.getMessage()));
    }

    /**
     * 下载进度: progress 0..1, total 文件长度 (未知时 -1), done 读完
     */
    public void onProgress(float progress, long total, boolean done)
    {
    }

    public void onSuccess()
    {
        onComplete();
    }

    public void onComplete()
    {
    }

    public void onFailure(String message)
    {
        onError(message);
    }

    public void onError(String message)
    {
        onSuccess(message);
    }

    /**
     * MediaCache 的失败回调名 (收到失败原因)
     */
    public void onSuccess(String message)
    {
    }
}
