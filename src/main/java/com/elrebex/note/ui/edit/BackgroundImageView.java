/*
 * Draws a note page's backdrop in one of three modes. "color" fills with a parsed color string,
 * while "stretch", "mix" and any other mode paint a tiled layer, then a top-aligned background,
 * then a bottom-aligned overlay, all over a white fill. setImages stores the bitmaps and builds
 * the tile shader through setScaleByCanvasWidth. onDraw calls drawContent unless dontDraw hands
 * drawing back to the image view. The tile layer scrolls by offsetY on screen but stays at the
 * origin when drawForScreenshot is set, and in color mode invalidate also drops the drawn bitmaps.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.ScreenUtils;

/**
 * 显示包含背景、背景色、前景的视图
 */
public class BackgroundImageView extends AppCompatImageView {

    // 背景
    public Bitmap backgroundBitmap;
    // 缩放之后的背景
    public Bitmap scaledBitmap;
    // 前景
    public Bitmap overlayBitmap;

    // 原始背景
    public Bitmap sourceBitmap;

    // 背景的模式: color / stretch / mix
    public String mode = "stretch";

    // 纯色背景颜色
    public String colorString;

    /**
     * bitmapPaint is shared by the background and overlay draws, and shaderPaint carries the tile
     * shader; initPaints sets both up in every constructor.
     */
    public Paint bitmapPaint;
    public Paint shaderPaint;
    /**
     * Refreshed from the measured size at the start of each drawContent, so they stay zero until
     * the first draw.
     */
    public int viewWidth;
    public int viewHeight;

    // 为true时使用默认的绘制
    public boolean dontDraw = false;

    // 平铺绘制用的shader
    public BitmapShader tileShader;

    /**
     * When set, the tile layer is drawn without the scroll offset.
     */
    public boolean drawForScreenshot = false;

    /**
     * Vertical scroll in pixels; the tile layer is shifted up by this amount.
     */
    public int offsetY = 0;
    /**
     * Reused on every tile draw instead of allocating a new matrix each frame.
     */
    public Matrix shaderMatrix = new Matrix();

    public BackgroundImageView(Context context) {
        super(context);
        initPaints();
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 绘制平铺层、背景与前景
     * @param canvas 绘制背景的Canvas
     */
    public final void drawBitmaps(Canvas canvas) {
        // Later calls paint over earlier ones, so tiles sit under the background, which sits under
        // the overlay.
        drawShaderLayer(canvas);
        drawBackground(canvas);
        drawOverlay(canvas);
    }

    /**
     * 绘制纯颜色背景
     */
    public final void drawColorBackground(Canvas canvas) {
        if (TextUtils.isEmpty(colorString)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        int color = Color.parseColor(colorString);
        canvas.drawColor(color);
    }

    public final void drawOverlay(Canvas canvas) {
        if (overlayBitmap == null || canvas == null) {
            return;
        }
        int bitmapWidth = overlayBitmap.getWidth();
        int bitmapHeight = overlayBitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

        // The overlay keeps its aspect ratio at full view width and is pinned to the bottom: a
        // 540x270 overlay in a 1080x1920 view gives ratio 0.5 and a destination from y 1380 to
        // 1920.
        float ratio = (float) overlayBitmap.getHeight() / overlayBitmap.getWidth();
        RectF dstRect = new RectF();
        dstRect.set(0, viewHeight - viewWidth * ratio, viewWidth, viewHeight);
        canvas.drawBitmap(overlayBitmap, srcRect, dstRect, bitmapPaint);
    }

    public final void drawBackground(Canvas canvas) {
        if (backgroundBitmap == null || canvas == null) {
            return;
        }
        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

        RectF dstRect = new RectF();
        // Scaled to the view width and pinned to the top: a 720x360 background in a 1080-wide view
        // fills y 0 to 540.
        float ratio = (float) bitmapHeight / bitmapWidth;
        dstRect.set(0, 0, viewWidth, viewWidth * ratio);
        canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, bitmapPaint);
    }

    public int getOffsetY() {
        return offsetY;
    }

    public final void drawContent(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Filled white first, so transparent parts of the layers and an empty color string show
        // white.
        canvas.drawColor(Color.WHITE);

        // Any unknown mode falls through to the bitmap branch along with "stretch" and "mix".
        switch (mode) {
            default:
            case "stretch":
            case "mix":
                drawBitmaps(canvas);
                break;
            case "color":
                drawColorBackground(canvas);
                break;
        }
    }

    public final void drawShaderLayer(Canvas canvas) {
        if (sourceBitmap == null || tileShader == null) {
            return ;
        }
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // A canvas that reports no size falls back to the view size, and a canvas of a different
        // width rebuilds the shader for that width before drawing.
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            canvasWidth = viewWidth;
            canvasHeight = viewHeight;
        }else if (canvasWidth != viewWidth) {
            setScaleByCanvasWidth(canvasWidth);
        }

        // Translating by -offsetY makes the tiles scroll with the content, so offsetY 300 moves
        // the pattern up 300 pixels; for screenshots, or at offset 0, the local matrix is cleared.
        if (!drawForScreenshot && offsetY != 0) {
            shaderMatrix.reset();
            shaderMatrix.setTranslate(0, -offsetY);
            tileShader.setLocalMatrix(shaderMatrix);
        } else {
            tileShader.setLocalMatrix(null);
        }

        Rect srcRect = new Rect(0, 0, canvasWidth, canvasHeight);
        shaderPaint.setShader(tileShader);
        canvas.drawRect(srcRect, shaderPaint);
    }

    /**
     * 纯色模式下刷新视图时清空图片
     */
    @Override
    public void invalidate() {
        // Only the background and overlay are dropped here; sourceBitmap and tileShader stay, and
        // color mode never draws them.
        if ("color".equals(mode)) {
            backgroundBitmap = null;
            scaledBitmap = null;
            overlayBitmap = null;
        }
        super.invalidate();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);
        shaderPaint.setFilterBitmap(true);
    }

    /**
     * The first bitmap is drawn at the top, the second becomes the tile source in both
     * scaledBitmap and sourceBitmap, and the third is drawn at the bottom. The shader is built for
     * the screen width, and a canvas of another width later triggers a rebuild.
     */
    public void setImages(Bitmap background, Bitmap overlay, Bitmap custom) {
        this.backgroundBitmap = background;
        this.scaledBitmap = overlay;
        this.overlayBitmap = custom;

        this.sourceBitmap = scaledBitmap;

        setScaleByCanvasWidth(ScreenUtils.getScreenWidth());

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When dontDraw is set, the image view's own drawing runs and none of these layers are
        // painted.
        if (dontDraw) {
            super.onDraw(canvas);
        } else {
            drawContent(canvas);
        }
    }

    public void setColorString(String color) {
        this.colorString = color;
        invalidate();
    }

    public void setDontDraw(boolean dontDraw) {
        this.dontDraw = dontDraw;
        invalidate();
    }

    public void setDrawForScreenshot(boolean drawForScreenshot) {
        this.drawForScreenshot = drawForScreenshot;
    }

    public void setMode(String mode) {
        // Null, empty or unchanged modes are ignored. The tile shader keeps the scale and tile
        // mode from the last setScaleByCanvasWidth call, so changing between "mix" and another
        // mode does not rebuild it by itself.
        if (!TextUtils.isEmpty(mode) && !TextUtils.equals(this.mode, mode)) {
            this.mode = mode;
            invalidate();
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        // The offset is always stored, but a redraw is requested only once a tile bitmap exists.
        if (scaledBitmap == null) {
            return;
        }
        invalidate();
    }

    public void setScaleByCanvasWidth(int canvasWidth) {
        // 没有原图或尺寸无效时不平铺
        if (sourceBitmap == null || sourceBitmap.getWidth() <= 0 || sourceBitmap.getHeight() <= 0) {
            tileShader = null;
            return ;
        }
        float srcWidth = sourceBitmap.getWidth();
        float srcHeight = sourceBitmap.getHeight();

        float scale = 1.0f;
        // In "mix" one tile spans the full width: a 540x300 source on a 1080 canvas gives scale 2
        // and a 1080x600 tile. Other modes divide the canvas width by 1080: a 200x200 source on a
        // 720 canvas gives a scale of about 0.667 and, after rounding up, a 134x134 tile.
        if (TextUtils.equals("mix", mode)) {
            if (canvasWidth != sourceBitmap.getWidth()) {
                scale = (float) canvasWidth / (float) sourceBitmap.getWidth();
            }
        }else {
            scale = (float) canvasWidth / (float) 1080;
        }

        if (scale != 1.0f) {
            // Rounding up keeps any positive scale from shrinking a side to zero; a canvas width
            // of zero gives scale 0 and falls back to the unscaled source.
            int newWidth = (int) Math.ceil(srcWidth * scale);
            int newHeight = (int) Math.ceil(srcHeight * scale);
            // 新图是有效的尺寸时缩放
            if (newWidth > 0 && newHeight > 0) {
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, true);
            } else {
                scaledBitmap = sourceBitmap;
            }
        }else {
            scaledBitmap = sourceBitmap;
        }

        // CLAMP repeats the edge pixels of the full-width tile sideways while rows repeat
        // downward; the other modes repeat in both directions.
        if (TextUtils.equals("mix", mode)) {
            tileShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        } else {
            tileShader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }
}
