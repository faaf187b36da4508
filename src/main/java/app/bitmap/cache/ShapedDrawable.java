/*
 * Drawable that hands its bitmap and shape settings to ImageUtil.drawClipped, which paints them
 * into the drawable's bounds. The constructor and setup only store the values. draw reads them
 * every time, so calling setup again changes what the next draw produces.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShapedDrawable extends Drawable {

    public Bitmap bitmap;
    public int shapeMode;
    public float padding;
    public Path shapePath;
    public RectF bounds;
    public float cornerRadius;
    public float opacity = 1.0f;
    public int strokeColor;
    public boolean borderEnabled;
    public float scale = 1.0f;

    public ShapedDrawable(Bitmap bmp, float padding, int shapeMode, Path path, RectF bounds, float cornerRadius,
                          int strokeColor, boolean borderEnabled, float scale, float opacity) {
        setup(bmp, padding, shapeMode, path, bounds, cornerRadius, strokeColor, borderEnabled, scale, opacity);
    }

    public final void setup(Bitmap bitmap, float padding, int shapeMode, Path shapePath, RectF bounds,
                            float cornerRadius, int strokeColor, boolean enableBorder, float scale, float opacity) {

        this.bitmap = bitmap;
        this.shapeMode = shapeMode;
        this.shapePath = shapePath;
        this.bounds = bounds;
        this.cornerRadius = cornerRadius;
        this.strokeColor = strokeColor;
        this.borderEnabled = enableBorder;
        this.scale = scale;
        this.opacity = opacity;
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: bounds 0,0-100,100 with padding 10 give 10,10-90,90; opacity 0.5 becomes alpha
        // 127 after the int cast.
        RectF shapeBounds = new RectF(getBounds());
        shapeBounds.inset(padding, padding);
        ImageUtil.drawClipped(canvas, bitmap, shapeBounds, scale, shapeMode, shapePath,
                bounds, cornerRadius, strokeColor, borderEnabled, (int) (opacity * 255));
    }

    /**
     * Alpha from the framework is ignored, and so are color filters; transparency comes only from
     * the opacity field.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
