/*
 * Static helpers for decoding, scaling, blurring, masking, tinting and saving bitmaps. Decoding
 * runs in two passes: a bounds-only decode feeds calculateInSampleSize, then the real decode uses
 * that sample size. drawClipped fits a bitmap inside a rectangle and, when given a path, scales
 * the path to the same box and uses clipBitmapToPath and createPathMask to cut the bitmap to that
 * shape. Blurring shrinks the input, hands it to BlurEngine, and retries at half size when the
 * first attempt returns nothing.
 */
package app.bitmap.cache;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.elrebex.m_common.BaseApplication;

import app.bitmap.engine.cache.FileCache;
import app.blur.BlurEngine;
import app.blur.BlurParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import app.util.ScreenUtils;

public class ImageUtil {
    /**
     * Shared paint whose DST_OUT mode erases the destination wherever it draws; flag 3 is
     * anti-alias plus bitmap filtering.
     */
    public static final Paint dstOutPaint;

    static {
        new Paint(3);
        new Paint(3);
        dstOutPaint = new Paint(3);
        int densityDpi = BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
    }

    /**
     * Logs the reason and returns false for a null or recycled bitmap, true otherwise.
     */
    public static boolean isValid(Bitmap b) {
        if (b == null) {
            DebugLog.logTagged("ImageUtil", "bitmap is null");
            return false;
        } else if (b.isRecycled()) {
            DebugLog.logTagged("ImageUtil", "bitmap is recycled");
            return false;
        } else {
            return true;
        }
    }

    public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri) {
        return decodeScaled(resolver, uri, false, false);
    }

    /**
     * The stream is opened twice because the bounds-only decode consumes the first one. useARGB
     * chooses ARGB_8888 over RGB_565, and maxSize skips the extra downsampling to screen size. A
     * FileNotFoundException on either open returns null.
     */
    public static Bitmap decodeScaled(ContentResolver resolver, Uri uri, boolean useARGB, boolean maxSize) {
        Bitmap b = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream is = resolver.openInputStream(uri);
            b = BitmapFactory.decodeStream(is, null, opts);
            FileCache.close(is);
            opts.inJustDecodeBounds = false;
            int w = opts.outWidth;
            int h = opts.outHeight;
            // The estimate assumes 4 bytes per pixel, whatever config is chosen later.
            int size = w * h * 4;
            long max_memory = Runtime.getRuntime().maxMemory();
            int max_decode_memory;
            // A heap limit up to 64 MB allows an 8 MB decode, up to 128 MB allows 16 MB, and
            // anything larger allows 24 MB.
            if (max_memory <= 64 * 1024 * 1024) {
                max_decode_memory = 8 * 1024 * 1024;
            } else if (max_memory <= 128 * 1024 * 1024) {
                max_decode_memory = 16 * 1024 * 1024;
            } else {
                max_decode_memory = (int) (24 * 1024 * 1024);
            }
            // Sampling shrinks both sides, so the factor is the square root of the size ratio: a
            // 4000x3000 image is 48,000,000 bytes, over a 16,777,216-byte budget that is about
            // 2.86, sqrt about 1.69, rounded up to 2.
            int maxMemory = (int) Math.ceil(Math.sqrt((size * 1.0F) / max_decode_memory));
            String message = "decode image: image size: " + w + "*" + h + "*4=" + size
                    + " runtime memory max size: " + max_memory + " max decode memory: "
                    + max_decode_memory + " scale" + maxMemory;

            // An empty image gives 0 here; sample sizes below 1 are clamped to 1 so the decode
            // still runs.
            if (maxMemory <= 0) {
                maxMemory = 1;
            }

            // The screen-based factor is applied too, and whichever of the memory and screen
            // factors is larger wins.
            if (!maxSize) {
                int maxWidth = ScreenUtils.getScreenWidth();
                int maxHeight = ScreenUtils.getScreenHeight();
                maxMemory = Math.max(maxMemory, calculateInSampleSize(maxWidth, maxHeight, opts));
            }
            opts.inSampleSize = maxMemory;
            // ARGB_8888 keeps alpha; RGB_565 halves the memory per pixel and is dithered to hide
            // banding.
            if (useARGB) {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inDither = true;
                opts.inPreferQualityOverSpeed = true;
            }
            try {
                is = resolver.openInputStream(uri);
                b = BitmapFactory.decodeStream(is, null, opts);
            } catch (OutOfMemoryError e2) {
                // On out-of-memory the decode is retried once with double the sample size, about a
                // quarter of the pixels; an error on the retry is not caught here.
                e2.printStackTrace();
                FileCache.close(is);
                opts.inSampleSize = maxMemory * 2;
                is = resolver.openInputStream(uri);
                b = BitmapFactory.decodeStream(is, null, opts);
            }
            FileCache.close(is);
        } catch (FileNotFoundException e3) {
        }

        return b;
    }

    /**
     * Draws bitmap into bounds, grown or shrunk about its center by boundsScale. When isColored is
     * false the bitmap keeps its aspect ratio and is centered at the largest size that fits; when
     * true it stretches to fill. With a path, the path is scaled to the box, optionally stroked,
     * and the bitmap is cut to its shape; without one, the bitmap is drawn with strokeAlpha and an
     * optional multiply tint. Null bounds, a null bitmap or empty bounds draw nothing.
     */
    public static void drawClipped(Canvas canvas, Bitmap bitmap, RectF bounds, float boundsScale,
                                   int maskColor, Path path, RectF pathBounds, float strokeWidth,
                                   int strokeColor, boolean isColored, int strokeAlpha) {
        if (!(bounds == null)) {
            if (!(bitmap == null) && !bounds.isEmpty()) {
                Rect outerRect = new Rect();
                RectF boundsRect = new RectF(bounds);
                if (boundsScale != 1.0f) {
                    // Example: 100x50 bounds with boundsScale 0.5 become a 50x25 box on the same
                    // center.
                    boundsRect.set(boundsRect.centerX() - boundsRect.width() * 0.5f * boundsScale,
                            boundsRect.centerY() - boundsRect.height() * 0.5f * boundsScale,
                            boundsRect.centerX() + boundsRect.width() * 0.5f * boundsScale,
                            boundsRect.centerY() + boundsRect.height() * 0.5f * boundsScale);
                }

                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float widthScale = boundsRect.width() / width;
                float heightScale = boundsRect.height() / height;
                float sWidth;
                float sHeight;
                // Uniform fit: a 200x100 bitmap in a 100x100 box uses min(0.5, 1) = 0.5, giving a
                // centered 100x50 rectangle.
                if (!isColored) {
                    sWidth = Math.min(widthScale, heightScale);
                    sHeight = Math.min(widthScale, heightScale);
                    boundsRect.set(boundsRect.centerX() - width * 0.5f * sWidth,
                            boundsRect.centerY() - height * 0.5f * sHeight,
                            boundsRect.centerX() + width * 0.5f * sWidth,
                            boundsRect.centerY() + height * 0.5f * sHeight);
                }

                boundsRect.round(outerRect);
                width = outerRect.width();
                height = outerRect.height();
                // Translating to the box's corner lets the rest of the drawing use coordinates
                // from 0,0, which clipBitmapToPath relies on; restoreToCount at the end undoes it.
                int restoreCount = canvas.save();
                canvas.translate((float) outerRect.left, (float) outerRect.top);
                outerRect.offset(-outerRect.left, -outerRect.top);
                if (path != null) {
                    Path maskPath = new Path();
                    RectF pathRect = new RectF();
                    path.computeBounds(pathRect, true);
                    sWidth = width / pathRect.width();
                    sHeight = height / pathRect.height();
                    float s;
                    // Differing factors are unified so the path keeps its proportions: the larger
                    // is used only when both exceed 1, otherwise the smaller, so a 100x50 box and
                    // 50x50 path bounds give 2 and 1, and 1 is used.
                    if (sWidth != sHeight) {
                        if (sWidth > 1.0f && sHeight > 1.0f) {
                            s = Math.max(sWidth, sHeight);
                            sWidth = s;
                            sHeight = s;
                        } else {
                            s = Math.min(sWidth, sHeight);
                            sWidth = s;
                            sHeight = s;
                        }
                    }

                    Matrix matrix = new Matrix();
                    s = sWidth;
                    matrix.setScale(s, s);
                    path.transform(matrix, maskPath);
                    RectF maskRect = new RectF();
                    maskPath.computeBounds(maskRect, true);
                    // Moving the scaled path to the origin and then adding half the spare width or
                    // height centers it in the box.
                    maskPath.offset(-maskRect.left, -maskRect.top);
                    float fitHeight = maskRect.height();
                    float fitWidth = maskRect.width();
                    if (fitWidth < (float) outerRect.width()) {
                        maskPath.offset(((float) outerRect.width() - fitWidth) / 2.0f, 0.0f);
                    }

                    if (fitHeight < (float) outerRect.height()) {
                        maskPath.offset(0.0f, ((float) outerRect.height() - fitHeight) / 2.0f);
                    }

                    Paint maskPaint = new Paint(1);
                    // The outline is drawn before the clipped bitmap, so the bitmap is painted
                    // over the inner part of the stroke; reset clears the stroke settings so the
                    // same paint then draws the bitmap plainly.
                    if (strokeWidth != 0.0f) {
                        maskPaint.setStyle(Style.STROKE);
                        maskPaint.setStrokeWidth(strokeWidth);
                        maskPaint.setColor(strokeColor);
                        maskPaint.setAlpha(strokeAlpha);
                        canvas.drawPath(maskPath, maskPaint);
                        maskPaint.reset();
                    }

                    bitmap = clipBitmapToPath(bitmap, outerRect, maskPath, maskColor);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                            outerRect, maskPaint);
                } else {
                    // Without a path, strokeAlpha sets the bitmap's opacity.
                    Paint fillPaint = new Paint(3);
                    fillPaint.setAlpha(strokeAlpha);
                    if (maskColor != 0) {
                        fillPaint.setColorFilter(
                                new PorterDuffColorFilter(maskColor, PorterDuff.Mode.MULTIPLY));
                    }

                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                            outerRect, fillPaint);
                    if (maskColor != 0) {
                        fillPaint.setColorFilter(null);
                    }
                }

                canvas.restoreToCount(restoreCount);
            }
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap rather than a copy, so recycling the result affects
     * the drawable. A NinePatchDrawable is rendered at its intrinsic size, with alpha unless it is
     * opaque; any other drawable type yields null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Layer types need API level 11, so older versions do nothing. Flag 7 adds dithering to
     * anti-alias and filtering for the software layer. withSibling applies the same layer type to
     * the view's direct parent.
     */
    public static void setViewLayer(boolean softwareLayer, boolean withSibling, View view) {
        if (Build.VERSION.SDK_INT > 10) {
            if (softwareLayer) {
                Paint paint = new Paint(7);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
                View parent = (View) view.getParent();
                if (parent != null && withSibling) {
                    parent.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
                }
            } else {
                Paint paint = new Paint();
                view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                View parent = (View) view.getParent();
                if (parent != null && withSibling) {
                    parent.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }
            }
        }
    }

    public static Bitmap blurBitmap(Context context, Bitmap bmp, int radius) {
        return blurWithDownscale(context, bmp, radius, 6);
    }

    /**
     * Calls blurOnce up to twice, halving the source between attempts when an attempt returns
     * null. The last downscaled copy is recycled unless it is the result, and bmp itself is left
     * to the caller. With blurBitmap's default scale of 6, a 1080x1920 input is blurred at
     * 180x320.
     */
    public static Bitmap blurWithDownscale(Context context, Bitmap bmp, int radius, int scale) {
        Bitmap blurred = null;
        Bitmap oriBmp = bmp;

        for (int i = 0; i < 2; i++) {
            blurred = blurOnce(context, oriBmp, radius, scale);
            if (blurred != null) {
                break;
            }
            oriBmp = Bitmap.createScaledBitmap(oriBmp, oriBmp.getWidth() / 2,
                    oriBmp.getHeight() / 2, true);
        }

        if (oriBmp != bmp && oriBmp != blurred) {
            oriBmp.recycle();
        }
        return blurred;
    }

    /**
     * Shrinks each side by integer division by scale, then blurs at that size with sampling 1.
     * Returns null when BlurEngine gives a null or recycled result, or when memory runs out.
     */
    public static Bitmap blurOnce(Context context, Bitmap bitmap, int radius, int scale) {
        Bitmap bitmap2 = null;
        try {
            BlurParams params = new BlurParams();
            int newWidth = bitmap.getWidth() / scale;
            int newHeight = bitmap.getHeight() / scale;
            params.sampling = 1;
            params.width = newWidth;
            params.height = newHeight;
            params.radius = radius;
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            Bitmap newBitmap = BlurEngine.blur(context, resizedBitmap, params);
            // The shrunk intermediate is freed unless it is the input or the engine handed it back
            // as the result.
            if (resizedBitmap != bitmap && resizedBitmap != newBitmap) {
                resizedBitmap.recycle();
            }

            if (isValid(newBitmap)) {
                bitmap2 = newBitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap2;
    }

    /**
     * Draws the bitmap stretched to outerRect on a new ARGB canvas, multiplied by maskColor when
     * that is not transparent, then draws the path mask with DST_IN so only pixels under the path
     * keep their alpha. outerRect must start at 0,0, as drawClipped arranges, because the new
     * bitmap is only as large as its width and height.
     */
    public static Bitmap clipBitmapToPath(Bitmap bitmap, Rect outerRect, Path path, int maskColor) {
        Bitmap cBitmap = Bitmap.createBitmap(outerRect.width(), outerRect.height(), Bitmap.Config.ARGB_8888);
        Canvas cCanvas = new Canvas(cBitmap);

        Paint p = new Paint(3);
        if (maskColor != Color.TRANSPARENT) {
            p.setColorFilter(new PorterDuffColorFilter(maskColor, Mode.MULTIPLY));
        }
        cCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), outerRect, p);
        if (maskColor != Color.TRANSPARENT) {
            p.setColorFilter(null);
        }

        Bitmap maskBitmap = createPathMask(path, outerRect);
        p = new Paint(3);
        p.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        cCanvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                outerRect, p);

        return cBitmap;
    }

    /**
     * Fills the path in opaque black on a transparent bitmap of outerRect's size; DST_IN uses only
     * the mask's alpha.
     */
    public static Bitmap createPathMask(Path path, Rect outerRect) {
        Bitmap mask = Bitmap.createBitmap(outerRect.width(), outerRect.height(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mask);
        Paint p = new Paint(1);
        p.setColor(Color.BLACK);
        mCanvas.drawPath(path, p);
        return mask;
    }

    /**
     * Returns a new ARGB copy multiplied by tintColor, so white becomes the tint color and areas
     * that were transparent stay transparent. A null input returns null, and a transparent tint
     * returns the input itself.
     */
    public static Bitmap tintBitmap(Bitmap originalBitmap, int tintColor) {
        if (originalBitmap == null) {
            return null;
        } else if (tintColor == Color.TRANSPARENT) {
            return originalBitmap;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            RectF rect = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            Paint paint = new Paint(1);
            canvas.drawBitmap(originalBitmap, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));
            paint.setColor(tintColor);
            canvas.drawRect(rect, paint);
            canvas.setBitmap(null);
            return bitmap;
        }
    }

    /**
     * Reads only the image header to fill outWidth and outHeight, then returns options ready for a
     * full decode at the computed sample size.
     */
    public static BitmapFactory.Options getSampledOptions(String imagePath, float maxWidth, float maxHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        opt.inSampleSize = calculateInSampleSize(maxWidth, maxHeight, opt);
        opt.inJustDecodeBounds = false;
        return opt;
    }

    /**
     * Takes the smaller rounded ratio so the decoded image stays close to the bounds: a 4000x3000
     * image for 1080x1920 gives round(3.70) = 4 and round(1.56) = 2, so 2. An image already within
     * bounds gets 1, and the decoder may round values that aren't powers of two.
     */
    public static int calculateInSampleSize(float maxWidth, float maxHeight, BitmapFactory.Options opt) {
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;
        int inSampleSize = 1;
        if (imgWidth > maxWidth || imgHeight > maxHeight) {
            inSampleSize = Math.min(Math.round(imgWidth / maxWidth), Math.round(imgHeight / maxHeight));
        }
        return inSampleSize;
    }

    /**
     * True when every pixel other than 0 shares the same RGB, ignoring alpha, so a one-color shape
     * with soft edges counts. Only pixels exactly 0 are skipped, and an empty or all-zero bitmap
     * returns true; a null bitmap returns false.
     */
    public static boolean isMonochrome(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        // -1 works as the "no color yet" marker because a masked color is at most 0xFFFFFF.
        int singleColor = -1;
        long startTime = System.currentTimeMillis();
        int[] pixelArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixelArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int currentPixel = pixelArray[y * bitmap.getWidth() + x];

                if (currentPixel != 0) {
                    if (singleColor == -1) {
                        singleColor = currentPixel & 0x00ffffff;
                    } else {
                        if (singleColor != (currentPixel & 0x00ffffff)) {
                            return false;
                        }
                    }
                }
            }
        }

        String elapsed = "isMonoBitmap " + (System.currentTimeMillis() - startTime);
        return true;
    }

    public static Bitmap scaleToFitSquare(Bitmap bitmap, int newSize) {
        return scaleToFit(bitmap, newSize, newSize);
    }

    /**
     * Shrinks proportionally to fit inside the box and never enlarges: a 2000x1000 bitmap in
     * 1000x1000 uses factor min(0.5, 1) = 0.5, giving 1000x500. A bitmap that already fits is
     * returned as is.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        if (bitmapWidth > newWidth || bitmapHeight > newHeight) {
            float factor = Math.min(newWidth / bitmapWidth, newHeight / bitmapHeight);
            return scaleBitmap(bitmap, factor);
        }

        return bitmap;
    }

    /**
     * Writes PNG or JPEG at quality 93 (PNG ignores quality), creating or overwriting filePath;
     * any exception, including one from a null bitmap, returns false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean isPng) {
        File file = new File(filePath);

        boolean isSuccess;
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 93, bos);
            bos.flush();
            bos.close();
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * The bitmap is fitted to the screen size before being handed to the system; an IOException
     * returns false.
     */
    public static boolean setAsWallpaper(Bitmap bitmap) {
        WallpaperManager wm = WallpaperManager.getInstance(BaseApplication.getInstance());
        if (wm == null || bitmap == null) {
            return false;
        }

        try {
            wm.setBitmap(ImageUtil.scaleToFit(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        return scaleBitmapXY(src, scale, scale);
    }

    /**
     * Filtering smooths the scaled result; for a scale of 1 the platform may return src itself.
     */
    public static Bitmap scaleBitmapXY(Bitmap src, float scaleX, float scaleY) {
        if (src == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }
}
