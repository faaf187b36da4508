/*
 * Keeps up to twenty decoded bitmaps in memory keyed by URL, loading a miss from the local file
 * path that TemplateCache maps the URL to; one shared instance is exposed.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.collection.LruCache;

import app.diary.TemplateCache;

public class BitmapCache {
    public static BitmapCache instance = new BitmapCache();
    public LruCache<String, Bitmap> memoryCache;

    public static BitmapCache getInstance() {
        return instance;
    }

    public BitmapCache() {
        // LruCache counts entries here, not bytes, because no size function is supplied.
        memoryCache = new LruCache<>(20);
    }

    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            // A failed decode yields null, which putBitmap skips, so the next call reads the file
            // again.
            bitmap = BitmapFactory.decodeFile(TemplateCache.getInstance().getLocalPath(url));
            putBitmap(url, bitmap);
        }
        return bitmap;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        memoryCache.put(url, bitmap);
    }

    public void clearCache() {
        memoryCache.evictAll();
    }
}
