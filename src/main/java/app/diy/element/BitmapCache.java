/*
 * A process-wide LRU cache of bitmaps keyed by string, bounded to 16 MiB by each bitmap's byte
 * count. trimCache evicts every entry on API 17 and above.
 */
package app.diy.element;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> {
    public static BitmapCache INSTANCE = new BitmapCache(1024 * 1024 * 16);

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public void trimCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A target size of -1 forces removal of all entries.
            trimToSize(-1);
        }
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
