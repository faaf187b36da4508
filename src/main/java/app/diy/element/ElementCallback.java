/*
 * Receives changes to an element's colour, index, bitmap with tile mode, path, ratios and mode.
 */
package app.diy.element;

import android.graphics.Bitmap;

public interface ElementCallback {
    void onColorChanged(int color);
    void onIndexChanged(int index);
    void onBitmapChanged(Bitmap bitmap, boolean tileMode);
    void onPathChanged(String path);
    void onRatioChanged(float ration);
    void onSizeRatioChanged(float ratio);
    void onModeChanged(int mode);
}
