/*
 * Turns image URIs into DownloadTask objects by scheme, and gives every task it creates a
 * ten-minute cache time.
 */
package app.bitmap.cache;

import android.content.res.AssetManager;
import android.content.res.Resources;

import app.bitmap.engine.FontEngine;
import app.engine.downloader.ImageDownloader;
import app.engine.task.DownloadTask;

import java.util.concurrent.TimeUnit;

public class LocalImageDownloader extends ImageDownloader {
    public LocalImageDownloader(FontEngine fontEngine, ImageDownloader.BitmapCache cache, Resources resources, AssetManager assets) {
        super(fontEngine, cache);
    }

    @Override
    public DownloadTask createTask(String uri, int width, int height) {
        DownloadTask request = null;
        if (uri.startsWith("assets://")) {
            String path = uri.substring("assets://".length());
            request = new DownloadTask(path, width, height) {};
        } else if (uri.startsWith("sdcard://")) {
            String path = uri.substring("sdcard://".length());
            request = new DownloadTask(path, width, height) {};
        } else if (uri.startsWith("drawable://")) {
            String path = uri.substring("drawable://".length());
            request = new DownloadTask(path, width, height) {};
        } else if (uri.startsWith("http://")) {
            request = new DownloadTask(uri, width, height);
        }
        if (request != null) {
            setCacheExpiry(request);
        }
        return request;
    }

    // 10分钟
    public void setCacheExpiry(DownloadTask request) {
        request.setCacheTime(TimeUnit.MINUTES, 10);
    }
}
