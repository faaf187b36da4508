/*
 * Renders the pages of a printed diary book into offscreen bitmaps and hands them to the page-flip
 * animator owned by the canvas manager. drawThumb must run first: it allocates the ARGB draw
 * target and an RGB_565 "loading" placeholder, and it sizes pageRect through layoutBounds.
 * canSelect sets touchState from gesture and animation state. prepareLayout uses touchState to
 * render the next page, the previous page or the current page through drawPage, and drawPage picks
 * the end-mark, info or two-image layout from the item's flags. When a page is not ready, the
 * placeholder fills an empty animator slot and a dirty flag stays set so a later pass retries.
 */
package app.diary.pageflip.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.ui.widget.pageflip.PageFlipState;

import app.util.ScreenUtils;
import app.print.model.PrintPageItem;
import app.common.ImageUtils;
import app.diary.pageflip.widget.PageFlipAnimator;
import app.note.main.view.pageflip.core.PageCanvasManager;

// 打印页的绘制
public class DiaryPageFlipPage extends PageRenderer {
    /**
     * Set by drawExtra when the index changes, or when a page could not be rendered yet. Cleared
     * once a real render lands in the matching animator slot.
     */
    public boolean backwardDirty = false;
    public boolean forwardDirty = false;
    /**
     * True once the current page has been rendered for the static state. While it is false, every
     * static pass of prepareLayout tries again.
     */
    public boolean pageDrawn;
    /**
     * The 9:16 page area centred in drawCanvas, computed by layoutBounds. The layout fractions in
     * the draw methods are taken relative to its width and height.
     */
    public RectF pageRect = new RectF();
    /**
     * Scratch rectangle shared by the draw methods. Fields a method does not set keep the values
     * from the previous call.
     */
    public RectF contentRect = new RectF();
    public RectF coverRect = new RectF();
    public Path clipPath = new Path();
    /**
     * Created lazily on the first rounded-cover draw in drawEndMark, then reused.
     */
    public PorterDuffXfermode srcInXfermode;

    /**
     * Each of these holds the URL behind the cached QR bitmap, so a QR code is rebuilt only when
     * its URL changes or its bitmap is null.
     */
    public String lastDownloadUrl;
    public String lastShareUrl;

    // 分享手帐书的二维码
    public Bitmap shareQrBitmap = null;
    // 下载APP的二维码
    public Bitmap downloadQrBitmap = null;

    public DiaryPageFlipPage(Context context, PageCanvasManager canvasManager, Handler handler, int index) {
        super(context, canvasManager, handler, index);
    }

    public void drawThumbnail(PrintPageItem pageItem) {

    }

    /**
     * True while pageIndex is below the provider's count. With 5 bitmaps, indices 0 to 4 give true
     * and 5 gives false. Without a provider it is always false.
     */
    @Override
    public boolean hasNextPage() {
        if (bitmapProvider != null) {
            return pageIndex < bitmapProvider.getBitmapCount();
        }
        return false;
    }

    @Override
    public boolean tryRewind() {
        // Only indices above 1 rewind, so at index 0 or 1 the animator is not shifted and false is
        // returned.
        if (pageIndex > 1) {
            canvasManager.getAnimator().shiftBackward();
            return true;
        }
        return false;
    }

    @Override
    public void drawExtra(int pageIndex) {
        // Requesting the current index does nothing. Any other index is stored, and both neighbour
        // slots are marked dirty so the next prepareLayout re-renders them.
        if (pageIndex == this.pageIndex) {
            return;
        }

        this.pageIndex = pageIndex;
        backwardDirty = true;
        forwardDirty = true;
    }

    @Override
    public void prepareLayout() {
        if (bitmapProvider == null) {
            return;
        }

        int pageCount = bitmapProvider.getBitmapCount();
        // Clamps to 0..pageCount inclusive. With a count of 10, -2 becomes 0 and 12 becomes 10.
        pageIndex = Math.min(Math.max(0, pageIndex), pageCount);
        canvasManager.beginFrame();
        PageFlipAnimator animator = canvasManager.getAnimator();
        // 状态 0、1 绘制翻页帧，状态 2 绘制整页
        if(touchState == 0 || touchState == 1) {
            // A forward flip renders page pageIndex+1 into the animator's second slot without
            // moving pageIndex.
            if (canvasManager.getFlipState() == PageFlipState.FORWARD_FLIP) {
                int forwardIndex = pageIndex + 1;
                boolean isForwardMax = animator.isSecondBitmapSet();
                // Renders when the second slot is empty or a forward re-render is pending.
                // Otherwise the bitmap already in the slot is kept.
                if (!isForwardMax || forwardDirty) {
                    if (bitmapProvider.hasPageMark(forwardIndex)) {
                        drawPage(forwardIndex);
                        // cachedBitmap is the target drawPage just drew into, so the animator
                        // receives that same bitmap object.
                        animator.setSecondBitmap(cachedBitmap);
                        forwardDirty = false;
                    } else {
                        // The placeholder only fills an empty slot, and an existing bitmap is
                        // never overwritten with it. forwardDirty stays true so the next pass
                        // retries.
                        if (!isForwardMax) {
                            animator.setSecondBitmap(pageBitmap);
                        }
                        forwardDirty = true;
                    }
                }
            } else {
                // A backward flip fills the first slot with the previous page.
                boolean isBackwardMin = animator.isFirstBitmapSet();
                if (!isBackwardMin || backwardDirty) {
                    // The index steps back only when the slot is empty. For example, at pageIndex
                    // 4 with an empty slot, page 3 is rendered and the index becomes 3. When the
                    // slot is merely dirty, the same index is re-rendered without moving.
                    if (!isBackwardMin) {
                        pageIndex--;
                    }
                    if (bitmapProvider.hasPageMark(pageIndex)) {
                        drawPage(pageIndex);
                        animator.setFirstBitmap(cachedBitmap);
                        backwardDirty = false;
                    } else {
                        if (!isBackwardMin) {
                            animator.setFirstBitmap(pageBitmap);
                        }
                        backwardDirty = true;
                    }
                }
            }
            canvasManager.drawFlipFrame();
        } else if(touchState == 2) {
            boolean isBackwardMin = animator.isFirstBitmapSet();
            // The only case that skips rendering is: first slot set, both dirty flags clear and
            // pageDrawn true. Any other combination re-renders the current page.
            if (!(isBackwardMin && !backwardDirty && !forwardDirty) || !pageDrawn) {
                if (bitmapProvider.hasPageMark(pageIndex)) {
                    drawPage(pageIndex);
                    animator.setFirstBitmap(cachedBitmap);
                    pageDrawn = true;
                } else {
                    if (!isBackwardMin) {
                        animator.setFirstBitmap(pageBitmap);
                    }
                    // The dirty flags are left untouched here, and pageDrawn false forces a retry
                    // on the next static pass.
                    pageDrawn = false;
                }
            }

            canvasManager.drawPageFrame();
        }

        // Posted after every pass with a provider, with what 1 and arg1 set to touchState,
        // including a touchState outside 0–2.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = touchState;
        handler.sendMessage(msg);
    }

    @Override
    public boolean canSelect(int type) {
        // Only type 1 is handled, and any other type returns false without touching state.
        if (type == 1) {
            // 书页正在执行动画，不进行手势选择判定
            if(canvasManager.isAnimating()) {
                // While the flip is still animating, state 1 keeps prepareLayout drawing flip
                // frames.
                touchState = 1;
                return true;
            }

            PageFlipState flipState = canvasManager.getFlipState();
            // Ending backward leaves the animator and index as they are. Ending forward shifts the
            // animator's slots and advances pageIndex to the page now shown.
            if(flipState == PageFlipState.END_WITH_BACKWARD) {

            } else if(flipState == PageFlipState.END_WITH_FORWARD) {
                canvasManager.getAnimator().shiftForward();
                pageIndex++;
            }

            // After any finished or idle gesture, state 2 makes prepareLayout draw the whole
            // current page.
            touchState = 2;
            return true;
        }

        return false;
    }

    @Override
    public void drawThumb(int width, int height) {
        if(pageBitmap != null) {
            pageBitmap.recycle();
        }
        if(cachedBitmap != null) {
            cachedBitmap.recycle();
        }

        PageFlipAnimator revealAnimator = canvasManager.getAnimator();
        // Both bitmaps take the animator's width and height, so the two have equal sizes.
        cachedBitmap = Bitmap.createBitmap((int) revealAnimator.getWidth(), (int) revealAnimator.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas.setBitmap(cachedBitmap);
        // Must follow setBitmap, because layoutBounds reads drawCanvas's size to compute pageRect.
        layoutBounds();

        // A white RGB_565 placeholder with grey centred loading text, drawn once here and handed
        // to empty animator slots by prepareLayout.
        pageBitmap = Bitmap.createBitmap((int) revealAnimator.getWidth(), (int) revealAnimator.getHeight(), Bitmap.Config.RGB_565);
        thumbCanvas.setBitmap(pageBitmap);
        thumbCanvas.drawColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(ScreenUtils.dpToPx(20f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbCanvas.drawText("加载中...", pageRect.centerX(), pageRect.centerY(), textPaint);
    }

    public void drawPage(int pageIndex) {
        // The page is painted white before the provider and item checks, so a missing item still
        // yields a blank page.
        paint.setColor(Color.WHITE);
        drawCanvas.drawRect(pageRect, paint);

        if (bitmapProvider == null) {
            return;
        }

        PrintPageItem pageItem = bitmapProvider.getPageItem(pageIndex);
        if (pageItem == null) {
            return;
        }

        // The flags are checked in the order selected, marked, numbered, so an item with several
        // flags set takes the first matching layout.
        if (pageItem.selected) {
            drawThumbnail(pageItem);
        } else if (pageItem.marked) {
            drawEndMark(pageItem);
        } else if(pageItem.numbered) {
            drawInfoPage(pageItem);
        } else {
            drawImagePage(pageItem);
        }
    }

    // 绘制信息页
    public void drawInfoPage(PrintPageItem pageItem) {
        PrintEndPageModel endPageModel = pageItem.endPage;
        if(endPageModel == null) {
            return;
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        // 版权
        textPaint.setColor(Color.parseColor("#666666"));
        // The left margin is 10.6% of the page width. With pageRect.left 0 and width 540, infoLeft
        // = 57.
        int infoLeft = (int) (pageRect.left + 0.106f * pageRect.width());
        textPaint.setTextSize(pageRect.width() * 0.030f);
        // 绘制扫码二维码
        int contentBottom = (int) (pageRect.height() * 0.075f);
        int downloadQrSize = (int) (pageRect.width() * 0.092f);
        contentRect.left = infoLeft;
        contentRect.right = infoLeft + downloadQrSize;
        contentRect.top = pageRect.height() - contentBottom - downloadQrSize;
        contentRect.bottom = contentRect.top + downloadQrSize;
        // Rebuilt when the share URL changes or no bitmap exists yet.
        if(!TextUtils.equals(endPageModel.shareWelraRexUrl, lastShareUrl) || shareQrBitmap == null) {
            // 重新生成二维码
            lastShareUrl = endPageModel.shareWelraRexUrl;
            shareQrBitmap = ImageUtils.createQrBitmap(lastShareUrl, downloadQrSize, downloadQrSize);
        }

        if(shareQrBitmap != null) {
            drawCanvas.drawBitmap(shareQrBitmap, null, contentRect, null);
            // 绘制说明文字
            float textBottom = contentRect.bottom - ScreenUtils.dpToPx(1f);
            drawCanvas.drawText("手帐书音乐", contentRect.right + drawCanvas.getWidth() * 0.022f, textBottom, textPaint);
            // The second label goes one text line plus 1dp above the first, so the two labels
            // stack upward beside the code.
            textBottom = textBottom - ( textPaint.descent() -  textPaint.ascent() + ScreenUtils.dpToPx(1f));
            drawCanvas.drawText("扫描播放", contentRect.right + drawCanvas.getWidth() * 0.022f, textBottom, textPaint);
        }

        // 绘制下载二维码
        contentRect.left = contentRect.right + pageRect.width() * 0.244f;
        contentRect.right = contentRect.left + downloadQrSize;
        if(!TextUtils.equals(endPageModel.downloadUrl, lastDownloadUrl) || downloadQrBitmap == null) {
            // 重新生成二维码
            lastDownloadUrl = endPageModel.downloadUrl;
            downloadQrBitmap = ImageUtils.createQrBitmap(lastDownloadUrl, downloadQrSize, downloadQrSize);
        }

        if(downloadQrBitmap != null) {
            drawCanvas.drawBitmap(downloadQrBitmap, null, contentRect, null);
            // 绘制说明文字
            float textBottom = contentRect.bottom - ScreenUtils.dpToPx(1f);
            drawCanvas.drawText("下载APP", contentRect.right + pageRect.width() * 0.022f, textBottom, textPaint);
        }

        // 绘制打印信息
        float infoBottom = contentRect.top - ScreenUtils.dpToPx(22f);
        drawCanvas.drawText("版权归属：本书内容归属创作者所有", infoLeft, infoBottom, textPaint);
        infoBottom -= pageRect.width() * 0.03f * 2;
        drawCanvas.drawText(String.format("创作时间：%s - %s", endPageModel.editStartTime, endPageModel.editEndTime), infoLeft, infoBottom, textPaint);
        infoBottom -= pageRect.width() * 0.03f * 2;
        drawCanvas.drawText(String.format("青柠书号：%s", endPageModel.bookNum), infoLeft, infoBottom, textPaint);
        infoBottom -= pageRect.width() * 0.03f * 2;
        drawCanvas.drawText(String.format("打印页数：%s", endPageModel.printPageNum), infoLeft, infoBottom, textPaint);
        infoBottom -= pageRect.width() * 0.03f * 2;
        drawCanvas.drawText(String.format("手帐篇数：%s", endPageModel.diaryCount), infoLeft, infoBottom, textPaint);
        infoBottom -= pageRect.width() * 0.03f * 2;
        drawCanvas.drawText(String.format("出  品  方：%s", endPageModel.producer), infoLeft, infoBottom, textPaint);

        // 绘制分割线
        paint.setColor(Color.parseColor("#adadad"));
        // The line is drawn halfway into a gap of 22.2% of the height above the last info line.
        // The author line sits at the top of that gap, and the title sits 4.1% of the height
        // higher.
        float lineOffset = pageRect.height() * 0.222f;
        float lineY = infoBottom - lineOffset / 2;
        float lineWidth = pageRect.width() * 0.49f;
        drawCanvas.drawLine(infoLeft, lineY, infoLeft + lineWidth, lineY, paint);

        // 绘制 @作者
        infoBottom -= lineOffset;
        if (!TextUtils.isEmpty(endPageModel.author)) {
            textPaint.setTextSize(pageRect.width() * 0.033f);
            drawCanvas.drawText(String.format("@%s  著", endPageModel.author), infoLeft, infoBottom, textPaint);
        }

        // 绘制书名
        infoBottom -= pageRect.height() * 0.041f;
        if (!TextUtils.isEmpty(endPageModel.welraRexTitle)) {
            // Bold is switched off again because textPaint is shared by the other layouts.
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(pageRect.width() * 0.047f);
            drawCanvas.drawText(endPageModel.welraRexTitle, infoLeft, infoBottom, textPaint);
            textPaint.setFakeBoldText(false);
        }
    }

    public void drawImagePage(PrintPageItem pageItem) {
        // 绘制图片
        Bitmap printBitmap = bitmapProvider.loadBitmap(pageItem.imagePath);
        // The print image fills the top half, and the image at pageItem.title fills the bottom
        // half. If the first image is missing, only white remains. If the second is missing, only
        // the top half is drawn.
        contentRect.left = pageRect.left;
        contentRect.right = pageRect.right;
        if (printBitmap == null) {
            return;
        }

        // 绘制打印图
        contentRect.top = pageRect.top;
        contentRect.bottom = pageRect.centerY();
        drawCanvas.drawBitmap(printBitmap, null, contentRect, paint);

        // 绘制下半部分图片
        Bitmap diaryBitmap  = bitmapProvider.loadBitmap(pageItem.title);
        if (diaryBitmap == null) {
            return;
        }

        contentRect.top = pageRect.centerY();
        contentRect.bottom = pageRect.bottom;
        drawCanvas.drawBitmap(diaryBitmap, null, contentRect, paint);
    }

    public void drawEndMark(PrintPageItem pageItem) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        WelraRexModel welraRex = pageItem.welraRex;
        if(welraRex == null) {
            return;
        }

        Bitmap printCover = bitmapProvider.loadBitmap(welraRex.getWelraRexCover());
        if (printCover == null) {
            return;
        }

        // 绘制封面
        int renderType = welraRex.getRenderType();
        // Must run before either branch, since both draw into coverRect.
        updateClipPath(renderType);
        if (renderType == 1) {
            if(srcInXfermode == null) {
                srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            //步骤1:创建一个和画板大小一样的空层
            int saveLayer = drawCanvas.saveLayer(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            drawCanvas.drawPath(clipPath, paint);
            paint.setXfermode(srcInXfermode);
            drawCanvas.drawBitmap(printCover, null, coverRect, paint);
            paint.setXfermode(null);
            drawCanvas.restoreToCount(saveLayer);
        } else {
            drawCanvas.drawBitmap(printCover, null, coverRect, paint);
        }

        // 绘制标题
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(pageRect.width() * 0.067f);
        textPaint.setFakeBoldText(true);
        // The title, author and description baselines sit at 77.3%, 82% and 95% of the page
        // height, each centred on the cover's horizontal centre.
        int titleY = (int) (pageRect.height() * 0.773f);
        drawCanvas.drawText(welraRex.getWelraRexTitle(), coverRect.centerX(), titleY, textPaint);

        // 绘制作者
        UserInfo user = welraRex.getUser();
        // Without a user, only the cover and title are drawn.
        if (user == null) {
            return;
        }

        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(pageRect.width() * 0.031f);
        int authorY = (int) (pageRect.height() * 0.820f);
        drawCanvas.drawText(String.format("@%s", user.getName()), coverRect.centerX(), authorY, textPaint);

        // 绘制文案
        if (TextUtils.isEmpty(welraRex.getWelraRexDesc())) {
            return;
        }

        textPaint.setTextSize(pageRect.width() * 0.036f);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        int descY = (int) (pageRect.height() * 0.95f);
        drawCanvas.drawText(String.format("—  %s  —", welraRex.getWelraRexDesc()), coverRect.centerX(), descY, textPaint);
        // Italic is reset, as the shared textPaint otherwise keeps it for other layouts.
        textPaint.setTypeface(Typeface.DEFAULT);
    }


    public final void updateClipPath(int renderType) {
        // Type 0 uses the full page. Other types centre a box 89% of the width wide, 1.11 times as
        // tall as wide, placed 6.25% of the height down. For 540×960 that is 30,60,510,592. Type 2
        // then widens it to the page's edges and moves its top to pageRect.top, keeping the
        // bottom.
        if (renderType == 0) {
            coverRect.set(pageRect);
        } else {
            int width = (int) (pageRect.width() * 0.890f);
            int left = (int) ((pageRect.width() - width) / 2f + pageRect.left);
            int top = (int) (pageRect.height() * 0.0625f);
            int height = (int) (width * 1.11f);
            coverRect.set(left, top, left + width, top + height);
            if(renderType == 2) {
                coverRect.left = pageRect.left;
                coverRect.top = pageRect.top;
                coverRect.right = pageRect.right;
            }
        }

        clipPath.reset();
        // Corners of 5.3dp. Only renderType 1 actually clips with this path.
        clipPath.addRoundRect(coverRect, ScreenUtils.dpToPx(5.3f), ScreenUtils.dpToPx(5.3f), Path.Direction.CW);
    }

    public void layoutBounds() {
        // 页面宽高比 9:16
        float imgRatio = 0.5625f;
        // The 9:16 page is fitted inside the canvas. A 1200×1920 canvas (ratio 0.625) is wider
        // than 0.5625, so h = 1920, w = 1080 and left = 60. A narrower canvas is fitted by width
        // and centred vertically.
        float viewRatio  = (float)drawCanvas.getWidth() / (float)drawCanvas.getHeight();
        float w, h;
        if(viewRatio > imgRatio) {
            h = drawCanvas.getHeight();
            w = h * imgRatio;
        } else {
            w = drawCanvas.getWidth();
            h = w / imgRatio;
        }

        pageRect.left = (drawCanvas.getWidth() - w) / 2f;
        pageRect.top = (drawCanvas.getHeight() - h) / 2f;
        pageRect.right = pageRect.left + w;
        pageRect.bottom = pageRect.top + h;
    }

    public void setBackwardDirty(boolean backwardDirty) {
        this.backwardDirty = backwardDirty;
    }

    public void setForwardDirty(boolean forwardDirty) {
        this.forwardDirty = forwardDirty;
    }
}
