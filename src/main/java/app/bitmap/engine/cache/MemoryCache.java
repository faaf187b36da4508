package app.bitmap.engine.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.engine.downloader.ImageDownloader;

/**
 * 图片的内存缓存, 按位图占用的字节数淘汰最久未用的
 */
public class MemoryCache extends LruCache<String, Bitmap> implements ImageDownloader.BitmapCache {
    public MemoryCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
