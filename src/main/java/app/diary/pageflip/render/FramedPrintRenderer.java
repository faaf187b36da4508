/*
 * Draws print-preview pages as a white card with rounded left corners on a background image.
 * layoutBounds sizes a 9:16 page rectangle inside a frame aligned to the right edge and builds the
 * frame outline. drawPage and drawThumb paint the background, fill or clip to that outline through
 * an offscreen SRC_IN layer, then add side markers. drawPage also picks end-mark, info or image
 * drawing per item and writes a "page/total" label. layoutBounds must run before any drawing,
 * because the rects and path stay empty until then. The three bitmaps are decoded once in the
 * constructor.
 */
package app.diary.pageflip.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.note.main.view.pageflip.core.PageCanvasManager;
import app.print.model.PrintPageItem;

public class FramedPrintRenderer extends DiaryPageFlipPage {
    public Bitmap backgroundBitmap;
    public Bitmap sideMarkBitmap;
    public Bitmap endMarkBitmap;
    public RectF backgroundRect;
    public RectF frameRect;
    /**
     * Destination of the end-mark bitmap, rewritten on each drawEndMark call and returned by
     * getPageRect.
     */
    public Rect pageRect2 = new Rect();
    /**
     * Frame outline used as the mask that the SRC_IN fill or image is composited against.
     */
    public Path framePath;

    public FramedPrintRenderer(Context context, PageCanvasManager canvasManager, Handler handler, int index) {
        super(context, canvasManager, handler, index);
        backgroundRect = new RectF();
        frameRect = new RectF();
        framePath = new Path();
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_print_page);
        sideMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.print_page_side_mark);
        endMarkBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.print_page_end_mark);
    }

    @Override
    public void drawThumb(int width, int height) {
        super.drawThumb(width, height);
        drawBackground(thumbCanvas);
        if (bitmapProvider == null) {
            return;
        }
        // The offscreen layer makes SRC_IN composite only against the frame path drawn into it,
        // not against the background beneath; restoreToCount then blends the result onto the
        // thumbnail.
        int layerId = thumbCanvas.saveLayer(0, 0, thumbCanvas.getWidth(), thumbCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        if (srcInXfermode == null) {
            srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        thumbCanvas.drawPath(framePath, paint);
        paint.setXfermode(srcInXfermode);
        // With SRC_IN, the white rect survives only where framePath was drawn, which gives the
        // rounded card shape.
        thumbCanvas.drawRect(frameRect, paint);
        paint.setXfermode(null);
        thumbCanvas.restoreToCount(layerId);
        //绘制侧边标记
        drawSideMarkers(thumbCanvas);
    }

    @Override
    public void drawThumbnail(PrintPageItem printPageItem) {
        // A null source rect draws the whole bitmap stretched to the full canvas, with no
        // aspect-ratio fitting.
        Bitmap bitmap = bitmapProvider.loadBitmap(printPageItem.imagePath);
        if (bitmap == null) {
            return;
        }
        RectF dstRect = new RectF(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());
        drawCanvas.drawBitmap(bitmap, null, dstRect, null);
    }

    @Override
    public void drawPage(int index) {
        drawBackground(drawCanvas);
        if (bitmapProvider == null) {
            return;
        }
        PrintPageItem item = bitmapProvider.getPageItem(index);
        if (item == null) {
            return;
        }
        int layerId = drawCanvas.saveLayer(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        if (srcInXfermode == null) {
            srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        drawCanvas.drawPath(framePath, paint);
        paint.setXfermode(srcInXfermode);
        // Marked and numbered items get the white card, and the layer is closed before their
        // content is drawn. Image pages are drawn while the layer is still open and paint still
        // carries SRC_IN, so the layer is closed only after drawImagePage.
        if (item.marked || item.numbered) {
            drawCanvas.drawRect(frameRect, paint);
            paint.setXfermode(null);
            drawCanvas.restoreToCount(layerId);
            // marked wins when both flags are set.
            if (item.marked) {
                drawEndMark(item);
            } else {
                drawInfoPage(item);
            }
        } else {
            drawImagePage(item);
            paint.setXfermode(null);
            drawCanvas.restoreToCount(layerId);
        }

        //绘制侧边标记
        drawSideMarkers(drawCanvas);

        // Indices 0 and 1 keep their value and later ones shift by one; for example, index 2 is
        // labelled 3.
        int realPage = index;
        if (index >= 2) {
            realPage++;
        }
        int total = this.bitmapProvider.getBitmapCount();
        // The item at position getBitmapCount() supplies the total through endPage.printPageNum.
        // For example, with a count of 10, getPageItem(10) is read. Without it, no page label is
        // drawn.
        PrintPageItem endPageItem = this.bitmapProvider.getPageItem(total);
        if (endPageItem == null || endPageItem.endPage == null) {
            return;
        }
        total = endPageItem.endPage.printPageNum;

        // A numbered item shows total/total, for example "24/24".
        if (item.numbered) {
            realPage = total;
        }

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(ScreenUtils.dp2px(8.6f));
        // Right-aligned text, so its end sits 3dp left of the page's right edge, with the baseline
        // 5dp above the page bottom.
        drawCanvas.drawText(String.format("%s/%s", realPage, total), pageRect.right - ScreenUtils.dp2px(3), pageRect.bottom - ScreenUtils.dp2px(5), textPaint);
    }

    @Override
    public void drawEndMark(PrintPageItem item) {
        super.drawEndMark(item);
        int padding = ScreenUtils.dp2px(3);
        // The end mark sits at its natural bitmap size in the canvas's top-right corner, inset 3dp
        // from the top and right.
        pageRect2.left = drawCanvas.getWidth() - padding - endMarkBitmap.getWidth();
        pageRect2.right = drawCanvas.getWidth() - padding;
        pageRect2.top = padding;
        pageRect2.bottom = padding + endMarkBitmap.getHeight();
        drawCanvas.drawBitmap(endMarkBitmap, null, pageRect2, null);
    }

    @Override
    public void layoutBounds() {
        float pageWidth;
        float pageHeight;
        float contentBorderTop = ScreenUtils.dp2px(20);
        pageHeight = drawCanvas.getHeight() - contentBorderTop;
        // The width is 9/16 of the height. For example, an 800px canvas at density 3 loses 60px,
        // giving a page height of 740 and a width of 416.25.
        pageWidth = 0.5625f * pageHeight;

        //计算内容矩形边界
        frameRect.right = drawCanvas.getWidth();
        // The frame runs from the right edge leftward by the page width plus 23dp and spans the
        // full canvas height.
        frameRect.left = frameRect.right - pageWidth - ScreenUtils.dp2px(23);
        frameRect.top = 0;
        frameRect.bottom = drawCanvas.getHeight();

        //计算页面矩形边界
        pageRect.left = frameRect.left + ScreenUtils.dp2px(13);
        pageRect.right = pageRect.left + pageWidth;
        pageRect.top = (frameRect.height() - pageHeight) / 2f;
        pageRect.bottom = pageRect.top + pageHeight;

        //背景图片
        backgroundRect.set(frameRect);
        // The background extends 10dp further left than the frame.
        backgroundRect.left -= ScreenUtils.dp2px(10);

        // The radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left
        // corners are rounded.
        int radius = ScreenUtils.dp2px(4.8f);
        //框内部白色区域
        framePath.addRoundRect(frameRect, new float[]{
                radius, radius,
                0, 0,
                0, 0,
                radius, radius
        }, Path.Direction.CW);
    }

    public final void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#fafafa"));
        // The white colour stays on paint for the later frame fill; the bitmap draw itself uses no
        // paint.
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
    }

    public final void drawSideMarkers(Canvas canvas) {
        // Two 16x55dp markers sit 2.7dp left of the page. One is 33dp below the page top and the
        // other 33dp above its bottom. contentRect is overwritten for each marker.
        contentRect.right = pageRect.left - ScreenUtils.dp2px(2.7f);
        contentRect.left = contentRect.right - ScreenUtils.dp2px(16);
        contentRect.top = pageRect.top + ScreenUtils.dp2px(33);
        contentRect.bottom = contentRect.top + ScreenUtils.dp2px(55);
        canvas.drawBitmap(sideMarkBitmap, null, contentRect, null);

        contentRect.bottom = pageRect.bottom - ScreenUtils.dp2px(33);
        contentRect.top = contentRect.bottom - ScreenUtils.dp2px(55);
        canvas.drawBitmap(sideMarkBitmap, null, contentRect, null);
    }

    /**
     * Returns the end-mark rect pageRect2, not the superclass pageRect; it is only meaningful
     * after drawEndMark has run.
     */
    public Rect getPageRect() {
        return pageRect2;
    }
}
