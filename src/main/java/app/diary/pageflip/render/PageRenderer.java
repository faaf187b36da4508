/*
 * Abstract base for a flip-page renderer. The constructor registers the renderer with its
 * PageCanvasManager and creates a draw canvas, a thumbnail canvas and shared white and text
 * paints. Subclasses implement thumbnail, extra and layout drawing, reading page data through the
 * BitmapProvider set by setBitmapProvider. Touch callbacks record touchState, and release
 * unregisters the renderer from the manager and drops its canvas and bitmaps.
 */
package app.diary.pageflip.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;

import app.note.main.view.pageflip.core.PageCanvasManager;
import app.note.main.view.pageflip.core.TouchHandler;
import app.print.model.PrintPageItem;

public abstract class PageRenderer implements TouchHandler {
    public Bitmap cachedBitmap;
    public Bitmap pageBitmap;
    public int pageIndex;
    public int touchState;
    public PageCanvasManager canvasManager;
    public BitmapProvider bitmapProvider;
    public Handler handler;
    public Canvas drawCanvas;
    public Canvas thumbCanvas;
    public Paint paint;
    public TextPaint textPaint;
    public Context context;

    public PageRenderer(Context context, PageCanvasManager canvasManager, Handler handler, int index) {
        this.context = context;
        this.canvasManager = canvasManager;
        this.pageIndex = index;
        // Starts at 2. onTouchDown sets it to 1 only when the manager allows touch, and onTouchUp
        // always sets it to 0.
        touchState = 2;
        drawCanvas = new Canvas();
        thumbCanvas = new Canvas();
        // This pairs with setRenderer(null) in release, so the manager holds the renderer only
        // between construction and release.
        this.canvasManager.setRenderer(this);
        this.handler = handler;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * @return 当前页的页码
     */
    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * 绘制当前页的缩略图
     *
     * @param width  缩略图的宽
     * @param height 缩略图的高
     */
    public abstract void drawThumb(int width, int height);

    /**
     * 绘制额外内容
     */
    public abstract void drawExtra(int angle);

    public abstract void prepareLayout();

    public abstract boolean canSelect(int index);

    @Override
    public boolean onTouchUp(float x, float y) {
        touchState = 0;
        return true;
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // When the manager refuses touch, the event is not consumed and touchState is left
        // unchanged.
        if (canvasManager.canTouch()) {
            touchState = 1;
            return true;
        }
        return false;
    }


    public void release() {
        // Only cachedBitmap is recycled; pageBitmap is just dereferenced. drawCanvas is null
        // afterwards, so no drawing method may run after release.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        canvasManager.setRenderer(null);
        drawCanvas = null;
        pageBitmap = null;
    }

    public void setBitmapProvider(BitmapProvider provider) {
        this.bitmapProvider = provider;
    }


    /**
     * Page data source that subclasses query by index for page items, counts and image bitmaps.
     */
    public interface BitmapProvider {
        /**
         * @return 照片或页面的数量
         */
        int getBitmapCount();

        /**
         * 根据索引获取页面数据
         *
         * @param position 位置
         * @return 该位置的页面数据
         */
        PrintPageItem getPageItem(int position);

        Bitmap loadBitmap(String imagePath);

        /**
         * 判断某一页是否已经打标
         *
         * @param pageIndex 页面索引
         * @return 是否已打标
         */
        boolean hasPageMark(int pageIndex);
    }
}
