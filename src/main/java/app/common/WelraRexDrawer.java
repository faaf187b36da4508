/*
 * Draws a notebook cover card onto a Canvas: a shadow, a white rounded page, an optional page-edge
 * strip, the cover image, a text line and an optional settings icon. The constructor loads the
 * shared bitmaps, paints, rects and paths. setCoverStyle must be called before setBookRect,
 * because setBookRect runs updatePaths, which derives every other rect and clip path from bookRect
 * and coverStyle only at that moment. draw then paints the layers back to front using those cached
 * geometries, so changing the style or bounds later needs another setBookRect.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;

import app.diary.DiaryFiles;
import app.util.BitmapCache;
import app.util.ScreenUtils;

/**
 * 手账本封面的绘制
 */
public class WelraRexDrawer
{
    public Context context;

    /**
     * 画笔，我们的bitmap都是用的这个画笔绘制
     */
    public Paint paint;

    /**
     * 画文本的时候用的画笔
     */
    public TextPaint textPaint;

    /**
     * 阴影的bitmap
     */
    public Bitmap shadowBitmap;

    /**
     * 页边厚度bitmap
     */
    public Bitmap thicknessBitmap;

    /**
     * 封面bitmap
     */
    public Bitmap coverBitmap;

    /**
     * 进入设置的图标
     */
    public Bitmap settingBitmap;

    /**
     * 绘图的时候绘制背景的区域
     */
    public RectF bookRect;
    /**
     * Book bounds grown by the padding on every side; the shadow bitmap is stretched into it.
     */
    public RectF shadowRect;
    /**
     * A strip from x 0 to twice the padding, extending 3dp past the book at the top and bottom,
     * for the page-edge bitmap.
     */
    public RectF thicknessRect;

    /**
     * 绘图的时候绘制封面的区域，如果coverStyle是0，那么coverRect就等于bookRect
     */
    public RectF coverRect;

    /**
     * 按scaleType计算后实际绘制封面图片的区域
     */
    private final RectF coverImageRect = new RectF();

    /**
     * 绘图的时候绘制封进入设置图标的区域
     */
    public RectF settingRect;

    /**
     * 绘图的时候绘制背景的裁切矩形
     */
    public Path clipPath;

    /**
     * 绘图的时候绘制封面的裁切矩形
     */
    public Path coverClipPath;

    /**
     * 手账本对象
     */
    public WelraRexModel welraRex;

    /**
     * Created lazily on the first style 2 cover and reused for later draws.
     */
    public PorterDuffXfermode xfermode;

    /**
     * 封面上展示的文本，设置后替代日记篇数
     */
    public String subtitle;

    /**
     * 是否显示文本
     */
    public boolean showText = true;

    /**
     * 封面图片的缩放方式
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    /**
     * 封面样式
     */
    public int coverStyle;

    /**
     * 是否显示手账本封面的设置icon
     */
    public boolean showSetting;

    /**
     * Only loads resources; nothing can be drawn until setBookRect has set bookRect.
     */
    public WelraRexDrawer(Context context)
    {
        this.context = context;
        loadBitmaps();
    }

    public void draw(Canvas canvas, WelraRexModel welraRexModel)
    {
        // The model is kept in a field because drawText reads it; a null model draws nothing.
        this.welraRex = welraRexModel;

        if (null == this.welraRex)
        {
            return;
        }

        // 绘制背景
        drawBackground(canvas);

        // 绘制封面
        drawCover(canvas);

        // 绘制文字
        drawText(canvas);

        // 绘制设置图标
        drawSettingIcon(canvas);
    }

    /**
     * 绘制背景
     */
    public void drawBackground(Canvas canvas)
    {
        paint.setColor(Color.WHITE);

        // 绘制阴影
        canvas.drawBitmap(shadowBitmap, null, shadowRect, null);

        // 绘制背景底色
        canvas.drawPath(clipPath, paint);

        // 如果是纯封面，那么就不绘制页边厚度
        if (coverStyle == 0)
        {
            return;
        }

        // 绘制页边
        canvas.drawBitmap(thicknessBitmap, null, thicknessRect, null);
    }

    /**
     * 绘制文字
     */
    public void drawText(Canvas canvas)
    {
        // A non-empty subtitle is drawn even when showText is false; nothing is drawn only when
        // both are off.
        if (!showText && TextUtils.isEmpty(subtitle))
        {
            return;
        }
        // textPaint is centre aligned, so x is the book's horizontal centre. Baselines are
        // fractions of book height: height 300 with top 0 gives 247 for the label line.
        int centerX = (int) (bookRect.centerX());
        int textBaseline = (int) (bookRect.top + 0.8262911f * bookRect.height());
        if (!TextUtils.isEmpty(subtitle))
        {
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setTextSize(0.15f * bookRect.width());
            // The subtitle uses its own lower baseline at 89.9% of height and a larger size of 15%
            // of book width.
            textBaseline = (int) (bookRect.top + 0.8988764f * bookRect.height());
            canvas.drawText(subtitle, centerX, textBaseline, textPaint);
        }
        else
        {
            textPaint.setTextSize(0.085f * bookRect.width());
            textPaint.setColor(Color.parseColor("#777777"));
            canvas.drawText("/  日记篇数  /", centerX, textBaseline, textPaint);

            textPaint.setColor(Color.parseColor("#ade0bb"));
            textPaint.setTextSize(0.098f * bookRect.width());
            // The count sits 9.4% of book height below the label; with height 300 that is int(247
            // + 28.2) = 275.
            textBaseline = (int) (textBaseline + bookRect.height() * 0.094);

            int diaryCount = welraRex.getDiaryCount();
            // For notebook type 3 the count comes from DiaryFiles.countDiaries() instead of the
            // model's stored count.
            canvas.drawText(String.valueOf(welraRex.getWelraRexType() == 3 ? DiaryFiles.countDiaries() : diaryCount), centerX, textBaseline, textPaint);
        }
    }

    /**
     * 绘制封面
     */
    public void drawCover(Canvas canvas)
    {
        paint.setColor(Color.WHITE);

        if (coverStyle == 2)
        {
            // Style 2 draws into an offscreen layer. The rounded cover path acts as the mask, then
            // SRC_IN keeps image pixels only where the mask was painted, giving the image the
            // path's corners.
            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            // 绘制遮罩
            canvas.drawPath(coverClipPath, paint);
            if (xfermode == null)
            {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            paint.setXfermode(xfermode);
            drawCoverImage(canvas);
            // Reset so later draws with the shared paint, such as the background on the next
            // frame, are not masked.
            paint.setXfermode(null);
            // Composites the masked layer back onto the canvas.
            canvas.restoreToCount(sc);
        }
        else
        {
            // 绘制封面图片
            drawCoverImage(canvas);
        }
    }

    /**
     * 绘制封面图片
     */
    public final void drawCoverImage(Canvas canvas)
    {
        // Recomputed on every draw, so a new bitmap, scale type or cover rect takes effect on the
        // next frame.
        layoutCoverImage();
        if (coverBitmap == null)
        {
            // Without a bitmap the cover area is filled with the paint's color; under style 2 this
            // fill is masked as well.
            canvas.drawRect(coverRect, paint);
        }
        else
        {
            // A null source rect scales the whole bitmap into coverImageRect.
            canvas.drawBitmap(coverBitmap, null, coverImageRect, paint);
        }

    }

    /**
     * 绘制手账本设置的icon
     */
    public final void drawSettingIcon(Canvas canvas)
    {
        if (!showSetting)
        {
            return;
        }

        if (settingBitmap != null)
        {
            canvas.drawBitmap(settingBitmap, null, settingRect, null);
        }
    }

    /**
     * 获取设置按钮的区域，为了做点击区域的判断
     */
    public RectF getSettingRect()
    {
        // Returns null when the icon is hidden or its bitmap is missing, so callers doing hit
        // tests must check for null.
        if (settingBitmap != null && showSetting)
        {
            return settingRect;
        }
        return null;
    }

    /**
     * 是否有手账本设置的图标
     */
    public boolean hasSettingIcon()
    {
        return showSetting && settingBitmap != null;
    }


    /**
     * 加载bitmap
     */
    public final void loadBitmaps()
    {
        // Each bitmap is decoded only when the shared BitmapCache has no entry under its key, then
        // stored there so later drawers reuse the same instance.
        shadowBitmap = BitmapCache.getInstance().get("diary_book_shadow");
        if (shadowBitmap == null)
        {
            shadowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_bg_shadow);
            BitmapCache.getInstance().put("diary_book_shadow", shadowBitmap);
        }

        thicknessBitmap = BitmapCache.getInstance().get("diary_book_thickness");
        if (thicknessBitmap == null)
        {
            thicknessBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_thickness);
            BitmapCache.getInstance().put("diary_book_thickness", thicknessBitmap);
        }

        settingBitmap = BitmapCache.getInstance().get("diary_book_setting");
        if (settingBitmap == null)
        {
            settingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_setting);
            BitmapCache.getInstance().put("diary_book_setting", settingBitmap);
        }

        // Paints, rects and paths are created here and not in field initialisers, so updatePaths
        // must not run before this method.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        thicknessRect = new RectF();
        shadowRect = new RectF();
        coverRect = new RectF();
        settingRect = new RectF();

        clipPath = new Path();
        coverClipPath = new Path();
    }

    /**
     * 根据scaleType重新计算封面图片的区域
     */
    public final void layoutCoverImage()
    {
        // Only CENTER changes the layout; every other scale type, including the default FIT_XY,
        // stretches the bitmap over the full coverRect.
        if (coverBitmap != null)
        {
            coverImageRect.set(coverRect);
            // 根据缩放类型进行相应的layout
            if (scaleType == ImageView.ScaleType.CENTER)
            {
                // 获取图片的宽高
                int drawableWidth = coverBitmap.getWidth();
                int drawableHeight = coverBitmap.getHeight();

                // A bitmap larger than the cover on either side is shrunk by the larger ratio,
                // which keeps its aspect; a smaller one keeps its pixel size.
                if (drawableWidth > coverRect.width() || drawableHeight > coverRect.height())
                {
                    float scaleWidth = drawableWidth / coverRect.width();
                    float scaleHeight = drawableHeight / coverRect.height();
                    float max = Math.max(scaleWidth, scaleHeight);

                    // Compound assignment truncates to int. Example: a 344x100 bitmap in a 172x190
                    // cover gives ratios 2.0 and about 0.53, so it becomes 172x50 and is centred
                    // 70 px below coverRect.top.
                    drawableHeight /= max;
                    drawableWidth /= max;
                }

                float afterLeft = coverRect.left + (coverRect.width() - drawableWidth) / 2.0f;
                float afterTop = coverRect.top + (coverRect.height() - drawableHeight) / 2.0f;

                float afterRight = afterLeft + drawableWidth;
                float afterBottom = afterTop + drawableHeight;

                coverImageRect.left = afterLeft;
                coverImageRect.top = afterTop;
                coverImageRect.right = afterRight;
                coverImageRect.bottom = afterBottom;
            }
        }
    }

    public void setBookRect(RectF rectF, int padding)
    {
        // The caller's RectF is stored by reference. Mutating it later moves bookRect, but the
        // derived rects stay put until updatePaths runs again.
        this.bookRect = rectF;
        updatePaths(padding);
    }

    public void setCoverBitmap(Bitmap coverBitmap)
    {
        this.coverBitmap = coverBitmap;
    }

    public void setScaleType(ImageView.ScaleType scaleType)
    {
        this.scaleType = scaleType;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setShowText(boolean showText)
    {
        this.showText = showText;
    }

    public void setShowSetting(boolean showSetting)
    {
        this.showSetting = showSetting;
    }

    public void setCoverStyle(int style)
    {
        coverStyle = style;
    }

    /**
     * 同步各个绘制区域和裁切路径的位置和大小
     */
    public final void updatePaths(int padding)
    {
        clipPath.reset();
        coverClipPath.reset();

        shadowRect.set(bookRect.left - padding, bookRect.top - padding, bookRect.right + padding, bookRect.bottom + padding);

        // The corner radius is 1.6% of book width. The radii go top-left, top-right, bottom-right,
        // bottom-left as x,y pairs, so the right corners are four times rounder: width 200 gives
        // 3.2 on the left and 12.8 on the right.
        float radius = bookRect.width() * 0.016f;
        float[] radiusArray = new float[]{radius, radius, 4 * radius, 4 * radius, 4 * radius, 4 * radius, radius, radius};
        clipPath.addRoundRect(bookRect, radiusArray, Path.Direction.CW);

        thicknessRect.left = 0;
        thicknessRect.top = bookRect.top - ScreenUtils.dpToPx(3);
        thicknessRect.bottom = bookRect.bottom + ScreenUtils.dpToPx(3);
        thicknessRect.right = padding * 2;

        if (coverStyle == 0)
        {
            coverRect.set(bookRect);
        }
        else
        {
            // The cover is 86% of book width, centred, starts 6% of height down, and is 1.11 times
            // as tall as it is wide. Width 200 and height 300 give a cover 172 wide at left +14
            // and top +18, with bottom at top + 190.
            int coverWidth = (int) (bookRect.width() * 0.86f);
            coverRect.left = bookRect.left + (bookRect.width() - coverWidth) / 2.0f;
            coverRect.right = coverRect.left + coverWidth;
            coverRect.top = bookRect.top + bookRect.height() * 0.06f;
            coverRect.bottom = coverRect.top + (int) (coverWidth * 1.11f);

            // Style 2 widens the cover to the full book width and moves it up to the book top,
            // keeping the bottom computed above.
            if (coverStyle == 2)
            {
                coverRect.left = bookRect.left;
                coverRect.right = bookRect.right;
                coverRect.top = bookRect.top;
            }
        }

        radius = bookRect.width() * 0.016f;
        // In the cover clip the top-left corner is small, the top-right is four times larger and
        // the bottom corners are square.
        radiusArray = new float[]{radius, radius, 4 * radius, 4 * radius, 0, 0, 0, 0};
        coverClipPath.addRoundRect(coverRect, radiusArray, Path.Direction.CW);

        // The icon sits in the book's top-right corner, inset 6dp, at the bitmap's pixel size. If
        // the bitmap is missing, settingRect keeps its previous value.
        if (settingBitmap != null)
        {
            settingRect.left = bookRect.right - ScreenUtils.dpToPx(6) - settingBitmap.getWidth();
            settingRect.top = bookRect.top + ScreenUtils.dpToPx(6);
            settingRect.right = settingRect.left + settingBitmap.getWidth();
            settingRect.bottom = settingRect.top + settingBitmap.getHeight();
        }
    }
}
