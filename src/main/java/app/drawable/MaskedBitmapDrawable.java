package app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.bitmap.cache.SvgPathUtils;

/**
 * A bitmap drawn inside a shape mask (an SVG path scaled from its view box to the bounds) with an
 * optional border along the mask; without a mask the bitmap is drawn with rounded corners. A colour
 * other than 0 tints the picture (mono stickers, multi-colour shapes).
 */
public class MaskedBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float cornerRadius;
    private int color;
    private Path maskPath;
    private RectF maskBounds;
    private float borderWidth;
    private int borderColor;
    private final boolean centerCrop;
    private float imageScale;
    private float opacity;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskedBitmapDrawable(Bitmap bitmap, float cornerRadius, int color, Path maskPath, RectF maskBounds,
                                float borderWidth, int borderColor, boolean centerCrop, float imageScale, float opacity) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.maskPath = maskPath;
        this.maskBounds = maskBounds != null ? maskBounds : new RectF();
        if (maskPath != null && this.maskBounds.isEmpty()) {
            maskPath.computeBounds(this.maskBounds, true);
        }
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.centerCrop = centerCrop;
        this.imageScale = imageScale <= 0 ? 1.0f : imageScale;
        this.opacity = opacity;
        borderPaint.setStyle(Paint.Style.STROKE);
        setColor(color);
    }

    public MaskedBitmapDrawable(Bitmap bitmap, float cornerRadius, int color, Path maskPath, RectF maskBounds,
                                float borderWidth, int borderColor, boolean centerCrop, float imageScale) {
        this(bitmap, cornerRadius, color, maskPath, maskBounds, borderWidth, borderColor, centerCrop, imageScale, 1.0f);
    }

    public MaskedBitmapDrawable(Bitmap bitmap, float cornerRadius, int color, String maskSvg,
                                float borderWidth, int borderColor, boolean centerCrop, float imageScale, float opacity) {
        this(bitmap, cornerRadius, color, (Path) null, null, borderWidth, borderColor, centerCrop, imageScale, opacity);
        if (maskSvg != null && !maskSvg.isEmpty()) {
            maskPath = SvgPathUtils.parsePath(maskSvg, maskBounds);
        }
    }

    public MaskedBitmapDrawable(Bitmap bitmap, float cornerRadius, int color, String maskSvg,
                                float borderWidth, int borderColor, boolean centerCrop, float imageScale) {
        this(bitmap, cornerRadius, color, maskSvg, borderWidth, borderColor, centerCrop, imageScale, 1.0f);
    }

    public MaskedBitmapDrawable(Bitmap bitmap, float cornerRadius, int color, boolean centerCrop, float imageScale) {
        this(bitmap, cornerRadius, color, (Path) null, null, 0, 0, centerCrop, imageScale, 1.0f);
    }

    public void setColor(int color) {
        this.color = color;
        bitmapPaint.setColorFilter(color != 0 ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) : null);
        invalidateSelf();
    }

    public void setMultiColor(int color) {
        setColor(color);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidateSelf();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        invalidateSelf();
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale <= 0 ? 1.0f : imageScale;
        invalidateSelf();
    }

    public void setSizeRatio(float sizeRatio) {
        setImageScale(sizeRatio);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (bitmap == null || bitmap.isRecycled() || b.isEmpty()) {
            return;
        }
        // the bitmap fills the bounds (center crop) or fits inside them, then the image scale applies
        float sx = b.width() / (float) bitmap.getWidth();
        float sy = b.height() / (float) bitmap.getHeight();
        float s = (centerCrop ? Math.max(sx, sy) : Math.min(sx, sy)) * imageScale;
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.setScale(s, s);
        shaderMatrix.postTranslate(b.left + (b.width() - bitmap.getWidth() * s) / 2f, b.top + (b.height() - bitmap.getHeight() * s) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        bitmapPaint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, opacity))));

        if (maskPath != null && !maskBounds.isEmpty()) {
            Matrix maskMatrix = new Matrix();
            maskMatrix.setRectToRect(maskBounds, new RectF(b), Matrix.ScaleToFit.FILL);
            Path path = new Path();
            maskPath.transform(maskMatrix, path);
            canvas.drawPath(path, bitmapPaint);
            if (borderWidth > 0) {
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAlpha(bitmapPaint.getAlpha());
                canvas.drawPath(path, borderPaint);
            }
        } else {
            canvas.drawRoundRect(new RectF(b), cornerRadius, cornerRadius, bitmapPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        setOpacity(alpha / 255f);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
