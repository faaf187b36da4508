/*
 * Base ImageView that can draw its drawable clipped by a mask bitmap that subclasses supply. When
 * getShape returns 2, onDraw renders the drawable into a view-sized bitmap, composites getBitmap
 * over it with DST_IN and draws the result. Other shapes, and the layout editor, fall back to
 * plain ImageView drawing. The masked bitmap is held weakly and reused until it is collected or
 * the view size or drawable changes.
 */
package com.elrebex.note.lock.com.yy.only.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView {
    public static final String TAG = BaseImageView.class.getSimpleName();
    public Context context;
    /**
     * Weak, so the masked bitmap can be dropped under memory pressure and rebuilt on the next
     * draw.
     */
    public WeakReference<Bitmap> cacheRef;
    public Paint paint;
    /**
     * DST_IN keeps destination pixels only where the mask has alpha, scaled by that alpha, so
     * transparent mask areas erase the image.
     */
    public static final Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public BaseImageView(Context context) {
        super(context);
        this.setWillNotDraw(false);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract int getShape();

    public abstract Bitmap getBitmap();

    public final void init(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public Bitmap lastBitmap;

    private Drawable cachedDrawable;

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode() || getShape() != 2) {
            super.onDraw(canvas);
        } else {
            // The offscreen layer confines the masking to this view. restoreToCount in finally
            // keeps save and restore balanced even when drawing throws.
            int id = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                Bitmap cache = null;
                if (cacheRef != null) {
                    cache = cacheRef.get();
                }

                // Rebuild the masked bitmap when the cached one is gone
                if (cache == null || cache.isRecycled() || cache.getWidth() != getWidth()
                        || cache.getHeight() != getHeight() || getDrawable() != cachedDrawable) {
                    cache = null;
                    Drawable drawable = getDrawable();
                    cachedDrawable = drawable;
                    if (drawable != null) {
                        // The drawable is stretched to the full view bounds; for example, a
                        // 400x300 image in a 200x200 view is scaled to 200x200 before masking.
                        cache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cacheCanvas = new Canvas(cache);
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(cacheCanvas);

                        if (lastBitmap != null) {
                            lastBitmap.isRecycled();
                        }

                        lastBitmap = getBitmap();
                        paint.reset();
                        paint.setFilterBitmap(false);
                        paint.setXfermode(clearMode);
                        // The mask is drawn unscaled at 0,0, and parts of the cache it does not
                        // cover become transparent under DST_IN.
                        cacheCanvas.drawBitmap(lastBitmap, 0, 0, paint);
                        cacheRef = new WeakReference<>(cache);
                    }
                }

                if (cache != null) {
                    // Clearing the xfermode makes the finished cache draw normally onto the layer.
                    paint.setXfermode(null);
                    canvas.drawBitmap(cache, 0, 0, paint);
                }
            } catch (Exception e) {
                System.gc();
                String.format(
                        "Failed to draw, Id :: %s. Error occurred :: %s",
                        getId(),
                        e.toString());
            } finally {
                canvas.restoreToCount(id);
            }
        }
    }
}
