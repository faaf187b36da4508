/*
 * Abstract on-disk cache for downloaded media. Subclasses supply the directory, and each URL maps
 * to a file there named after the URL's last path segment. download and downloadAll skip URLs
 * whose file already exists and start ApiClient downloads for the rest, relaying progress and
 * completion to a LoadCallback. Every started call is kept in downloads so that cancelAll can stop
 * them. The directory is created in the constructor and again before each download, so it comes
 * back if it is deleted.
 */
package app.diary;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.common.LruCache2;
import app.net.api.ApiClient;
import app.net.api.DownloadCallback;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaCache {

    /**
     * Calls started by download and downloadAll; the list grows until cancelAll cancels and clears
     * them.
     */
    public List<Call<ResponseBody>> downloads = new ArrayList<>();

    /**
     * ensureDirectory calls the subclass's getCacheDirectory before the subclass constructor has
     * run, so that method must not depend on subclass fields.
     */
    public MediaCache() {
        // Get the Max available memory
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8 of the available memory for this memory cache
        int cacheSize = maxMemory / 8;

        new LruCache2<String, Bitmap>(cacheSize) {
        };
        ensureDirectory();
    }

    /**
     * Should end with a separator, since getLocalPath appends the file name directly, e.g.
     * "/cache/img/" + "a.png".
     */
    public abstract String getCacheDirectory();

    public void cancelAll() {
        for (Call<ResponseBody> call : downloads) {
            if (call != null) {
                call.cancel();
            }
        }
        downloads.clear();
    }

    public void ensureDirectory() {
        String directoryPath = getCacheDirectory();
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * An empty url fires onStart and then onComplete at once. A file that is already cached fires
     * only onComplete. Otherwise the download's callbacks are relayed as they arrive.
     */
    public synchronized void download(String url, final LoadCallback callback) {
        ensureDirectory();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onStart();
                callback.onComplete();
            }
            return;
        }

        String fileLocalPath = getLocalPath(url);
        File file = new File(fileLocalPath);
        if (file.exists()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        } else {
            Call<ResponseBody> call = ApiClient.getInstance().downloadFile(url, new DownloadCallback(fileLocalPath) {

                @Override
                public void onSuccess(String filePath) {
                    if (callback != null) {
                        callback.onStart();
                        callback.onError(filePath);
                    }
                }

                @Override
                public void onProgress(float progress, long total, boolean done) {
                    if (callback != null) {
                        callback.onProgress(progress, total, done);
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            downloads.add(call);
        }
    }

    public synchronized void downloadAll(List<String> urls, LoadCallback callback) {
        ensureDirectory();
        if (urls == null || urls.isEmpty()) {
            return;
        }

        final Map<String, Integer> results = new HashMap<>();
        for (String url : urls) {
            // Marks each url 1 if it needs no download (empty or already on disk) and 0 if it is
            // pending; duplicate URLs share one entry.
            results.put(url, TextUtils.isEmpty(url) || new File(getLocalPath(url)).exists() ? 1 : 0);
        }

        int size = 0;
        for (int i = 0; i < urls.size(); i++) {
            final String url = urls.get(i);
            if (!TextUtils.isEmpty(url) && !new File(getLocalPath(url)).exists()) {
                Call<ResponseBody> call = ApiClient.getInstance().downloadFile(url, new DownloadCallback(getLocalPath(url)) {

                    @Override
                    public void onSuccess(String filePath) {
                        if (callback != null) {
                            callback.onStart();
                            callback.onError(filePath);
                        }
                        results.put(url, 0);
                    }

                    @Override
                    public void onProgress(float progress, long total, boolean done) {
                        if (callback != null) {
                            callback.onProgress(progress, total, done);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Marks this url done and sums the marks. callback.onComplete fires when
                        // the running sum reaches the map size, i.e. when every entry is 1. For
                        // example, with a cached and b, c pending, the map is {a:1,b:0,c:0}; after
                        // b the sum is 2 of 3, and after c it is 3 of 3, so the callback fires.
                        results.put(url, 1);
                        int total = 0;
                        for (String key : results.keySet()) {
                            total += results.get(key);
                            if (total == results.size()) {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        }
                    }
                });
                downloads.add(call);
                size++;
            }
        }
        // With nothing to download, completion is reported at once, without onStart.
        if (size == 0) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public String getLocalPath(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        return getCacheDirectory() + fileName;
    }

    /**
     * True only when the mapped file exists; a null or empty url returns false.
     */
    public boolean isCached(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        String fileLocalPath = getLocalPath(url);
        return new File(fileLocalPath).exists();
    }
}
