/*
 * Collects bitmaps handed over by BitmapRegistry into a map keyed by resource name; the first
 * bitmap for a name is kept, and a duplicate name returns false.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapStore implements BitmapRegistry.RegistryCallback {
    public HashMap<String, Bitmap> bitmaps;

    public BitmapStore() {
        bitmaps = new HashMap<>();
    }

    @Override
    public boolean onEntry(String resName, Bitmap image, boolean persistent, boolean shared) {
        if (bitmaps == null || bitmaps.containsKey(resName)) {
            return false;
        }
        bitmaps.put(resName, image);
        return true;
    }

    public void clearBitmaps() {
        bitmaps.clear();
    }
}
