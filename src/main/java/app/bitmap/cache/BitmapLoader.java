/*
 * Decodes image files into bitmaps and keeps them in a map keyed by the file name passed in, so
 * repeat requests return the same bitmap until it is recycled. Relative names are resolved against
 * the root folder given at construction. Decoding is downsampled to the requested bounds, or to
 * the screen size for names containing "bkg".
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import app.util.ScreenUtils;

public class BitmapLoader {
    public Map<String, Bitmap> bitmapCache;
    public String rootPath;

    public BitmapLoader(String rootPath) {
        this.rootPath = rootPath;
        bitmapCache = new HashMap<>();
    }

    public Bitmap loadBitmap(String fileName, float maxWidth, float maxHeight) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // A cached bitmap that has been recycled is ignored, decoded again, and the new one
        // replaces the old entry.
        Bitmap bitmap = bitmapCache.get(fileName);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        String path = resolvePath(fileName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A zero width or height skips the bounds pass, so the file decodes at full size with
        // default sampling.
        if (!((maxWidth == 0.0f) || (maxHeight == 0))) {
            if (fileName.contains("bkg")) {
                options = ImageUtil.getSampledOptions(path, ScreenUtils.getScreenWidth(),
                        ScreenUtils.getScreenHeight());
            } else {
                options = ImageUtil.getSampledOptions(path, maxWidth,
                        maxHeight);
            }
        }

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPreferQualityOverSpeed = true;
        options.inDither = true;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            bitmapCache.put(fileName, bitmap);
        }
        return bitmap;
    }

    public final String resolvePath(String fileName) {
        return new File(fileName).isAbsolute() ? fileName : rootPath + StoragePaths.separator + fileName;

    }
}
