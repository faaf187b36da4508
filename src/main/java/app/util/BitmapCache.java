/*
 * Keeps decoded bitmaps in one process-wide HashMap keyed by URL string; put replaces any bitmap
 * already stored under that key, and get returns null on a miss.
 */
package app.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {

    public static BitmapCache instance = new BitmapCache();

    public HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static BitmapCache getInstance() {

        return instance;
    }

    public void clear() {
        bitmaps.clear();
    }

    public void remove(String url) {
        bitmaps.remove(url);
    }

    public Bitmap get(String url) {
        return bitmaps.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

}
