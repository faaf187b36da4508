/*
 * Draws the TextView's text normally and then again through a bitmap shader cut from a shimmer
 * image, moving the shader every frame so a bright band sweeps across the text. setShimmer stores
 * the image and calls prepareShimmer, which builds the shader right away if the text is laid out
 * and otherwise waits for the next global layout. While a shader exists, onDraw keeps requesting
 * animation frames; reset clears it, which ends the loop.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ShimmerTextView extends TextView {

    public Bitmap shimmerBitmap = null;
    public BitmapShader shader = null;
    /**
     * Time the shader was built; onDraw measures the sweep from here, so every rebuild restarts
     * the band at its start position.
     */
    public long startTime = 0;
    public Matrix shimmerMatrix = new Matrix();
    public boolean flipped = false;
    /**
     * -1 means no shimmer is set; onSizeChanged checks it to decide whether to rebuild.
     */
    public int resourceIndex = -1;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void refreshShimmer(ShimmerTextView shimmer) {
        shimmer.buildShader();
    }

    public void reset() {
        resourceIndex = -1;
        shimmerBitmap = null;
        shader = null;
        invalidate();
    }

    public void setShimmer(Bitmap image, int resid) {
        shimmerBitmap = image;
        resourceIndex = resid;
        prepareShimmer();
    }

    public final void prepareShimmer() {
        shader = null;
        if (getLayout() == null) {
            // The listener removes itself after its first call, so each prepare builds the shader
            // once.
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshShimmer(ShimmerTextView.this);
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(listener);
        } else {
            buildShader();
        }
    }

    public final void buildShader() {
        invalidate();
        if (getLayout() == null) {
            return;
        }
        int width = getLayout().getWidth();
        int height = getLayout().getHeight();
        // Nothing is built until the view and its layout have nonzero size and an image is set.
        if (height > 0 && getWidth() > 0 && shimmerBitmap != null) {
            Bitmap mask = Bitmap.createBitmap(getWidth(), getLayout().getHeight(), Bitmap.Config.ARGB_8888);
            // The band is twice the text size wide and is stretched to the full layout height.
            int shiny_width = (int) (getTextSize() * 2);
            int shiny_height = shimmerBitmap.getHeight();
            Canvas canvas = new Canvas(mask);
            Rect source = new Rect(0, 0, shiny_width, shiny_height); // shinny
            // The strip starts at x = 1 so column 0 of the mask stays transparent; CLAMP repeats
            // edge pixels, so everything left of the strip draws transparent, and the right side
            // does too while the strip is narrower than the view.
            Rect dest = new Rect(1, 0, shiny_width + 1, mask.getHeight()); // mask
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(shimmerBitmap, source, dest, paint);
            shader = new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            startTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public Bitmap getShimmerImage() {
        return shimmerBitmap;
    }

    public int getShimmerResourceIndex() {
        return resourceIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shader != null) {
            final float speed = 0.005f;
            long timePast = System.currentTimeMillis() - startTime;
            // The band moves textSize * 5 pixels per second over a cycle of 1.6 widths: with text
            // size 40 and width 400 it moves 200 px in 1 s, and the full 640 px cycle takes 3.2 s.
            float offset = ((float) timePast * getTextSize() * speed) % (1.6f * getWidth());
            if (!flipped) {
                // The 0.3-width shift starts the band off the left edge, so the offset runs from
                // -120 to 520 for width 400, and at 200 px it is 80.
                offset = offset - 0.3f * getWidth();
            } else {
                // Flipped covers the same range in reverse: at 200 px the offset is 640 - 200 -
                // 120 = 320, moving from right to left.
                offset = 1.6f * getWidth() - offset - 0.3f * getWidth();
            }
            shimmerMatrix.setTranslate(offset, 0);
            shader.setLocalMatrix(shimmerMatrix);
            // The paint's previous shader is put back so that only this second pass uses the
            // shimmer.
            Shader oldShader = getPaint().getShader();
            getPaint().setShader(shader);
            super.onDraw(canvas);
            getPaint().setShader(oldShader);
            // Requests the next frame, which keeps the animation going for as long as a shader
            // exists.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A shimmer that is already set is rebuilt because its mask was sized for the old width.
        if (resourceIndex != -1) {
            prepareShimmer();
        }
    }

    @Override
    public void postInvalidateOnAnimation() {
        // postInvalidateOnAnimation is available from API 16, and older versions fall back to
        // invalidate.
        if (Build.VERSION.SDK_INT >= 16) {
            super.postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    public void setFlip(boolean enabled) {
        // Rebuilding resets startTime, so the sweep starts over in the new direction.
        if (flipped != enabled) {
            flipped = enabled;
            prepareShimmer();
        }
    }

}
