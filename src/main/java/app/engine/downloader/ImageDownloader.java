package app.engine.downloader;

import android.graphics.Bitmap;

import app.bitmap.engine.FontEngine;
import app.engine.task.DownloadTask;

/**
 * 图片加载器: 在请求队列上取图, 取到的图放进内存缓存; 子类可按地址前缀换掉图片请求
 */
public class ImageDownloader {
    public interface BitmapCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public final FontEngine engine;
    public final BitmapCache cache;

    public ImageDownloader(FontEngine engine, BitmapCache cache) {
        this.engine = engine;
        this.cache = cache;
    }

    public DownloadTask createTask(String uri, int width, int height) {
        return new DownloadTask(uri, width, height);
    }
}
