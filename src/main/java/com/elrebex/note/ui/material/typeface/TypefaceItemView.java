/*
 * Draws a typeface tile whose look follows the download status of its model: a progress bar with a
 * centred label while downloading, a bordered background when not downloaded, and the selected
 * state when applied. While attached to a window the view listens to the TypefaceStore singleton.
 * Each callback checks that it concerns the same typeface id, writes the new status and progress
 * into the model, and invalidates. onDraw then renders from that model. No status layer is drawn
 * and no callback updates the model until a model is set and progress display is enabled.
 */
package com.elrebex.note.ui.material.typeface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel.Status;

import app.util.ScreenUtils;
import app.diary.TypefaceStore;

public class TypefaceItemView extends AppCompatImageView implements TypefaceStore.TypefaceListener {
    // 是否显示下载进度
    public boolean progressEnabled = true;
    // 关联的字体模型
    public TypefaceMaterialModel typefaceMaterialModel;
    // 画笔
    public Paint paint;
    public RectF rect;
    public Path path;
    // 文字画笔
    public Paint textPaint;

    /**
     * Treated as a 0–1 fraction of the bar width in drawStatus: 1 fills the whole tile. Only
     * onProgress writes it, so it keeps the last value between downloads.
     */
    public float progress;
    // 圆角矩形的半径
    public float radius = ScreenUtils.dp2px(6.0F);

    public TypefaceItemView(Context context) {
        super(context);
        initPaints();
    }

    public TypefaceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Called from both constructors, so every instance has its paints, rect and path before the
     * first draw. rect and path are reused on every frame of the downloading bar.
     */
    public final void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);

        rect = new RectF();
        path = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtils.sp2px(13.0F));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so only tiles that are on a window receive store
        // callbacks.
        TypefaceStore.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TypefaceStore.getInstance().removeListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!shouldDrawStatus()) {
            // 未设置字体模型或未启用进度时，只绘制图片本身
            super.onDraw(canvas);
            return;
        }

        // The status layer is drawn before super.onDraw, so the image sits on top of it. While
        // downloading, the image is skipped and only the bar and label show.
        drawStatus(canvas);
        Status status = typefaceMaterialModel.getStatus();
        // 下载中时不绘制图标资源
        if (status != Status.DOWNLOADING) {
            super.onDraw(canvas);
        }
    }

    public final void drawStatus(Canvas canvas) {
        if (typefaceMaterialModel.getStatus() == null) {
            return;
        }
        int downLoadingColor = Color.parseColor("#71d0bd");
        int progressColor = Color.parseColor("#e3e2e2");
        // Cleared on every draw and set again only for APPLIED, so the selected state always
        // follows the model status.
        setSelected(false);
        switch (typefaceMaterialModel.getStatus()) {
            case DOWNLOADING://下载中, 那么绘制带进度的背景
                //背景
                paint.setColor(progressColor);
                path.reset();
                rect.set(0, 0, getWidth(), getHeight());
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                canvas.drawPath(path, paint);

                //进度
                int progress_value = (int) (radius + (getWidth() - radius) * progress);
                paint.setColor(downLoadingColor);
                path.reset();
                rect.set(0, 0, progress_value, getHeight());
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                canvas.drawPath(path, paint);

                //文字
                String text = "正在下载...";
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float mTextHeight = fontMetrics.descent - fontMetrics.ascent;
                // Centres the text vertically. With height 100, ascent −30 and descent 8, the text
                // height is 38 and the baseline y = 31 + 38 − 8 = 61.
                int y = (int) ((getHeight() - mTextHeight) / 2 + mTextHeight - fontMetrics.descent);
                int mTextWidth = (int) textPaint.measureText(text);
                int x = (getWidth() - mTextWidth) / 2;
                canvas.drawText(text, x, y, textPaint);
                break;
            case DOWNLOADED://已下载
                break;
            case APPLIED://选中使用此字体
                setSelected(true);
                break;
            case NO_DOWNLOAD://未下载
            // Any other status is drawn the same way as NO_DOWNLOAD: a filled rounded background,
            // then its outline.
            default:
                paint.setColor(Color.parseColor("#f2f2f2"));
                RectF rectF = new RectF();
                rectF.set(0, 0, getWidth(), getHeight());
                Path mPath = new Path();
                mPath.addRoundRect(rectF, ScreenUtils.dp2px(6.0F), ScreenUtils.dp2px(6.0F), Path.Direction.CW);
                canvas.drawPath(mPath, paint);
                //描边
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#ededed"));
                canvas.drawPath(mPath, paint);
                paint.setStrokeWidth(ScreenUtils.dp2px(1.0F));
                paint.setStyle(Paint.Style.FILL);
                break;
        }
    }

    public final boolean shouldDrawStatus() {
        // Gate shared by onDraw and all three store callbacks. Without a model, or with progress
        // disabled, the tile is a plain image and the model's status is not touched.
        return typefaceMaterialModel != null && progressEnabled;
    }

    /**
     * 设置是否显示下载进度条，会重绘
     */
    public void setProgressEnable(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        invalidate();
    }

    public void setTypefaceMaterialModel(TypefaceMaterialModel typefaceMaterialModel) {
        // Null is ignored, so once a model is set this setter cannot return the view to the
        // plain-image state.
        if (typefaceMaterialModel == null) {
            return;
        }
        this.typefaceMaterialModel = typefaceMaterialModel;
        invalidate();
    }


    @Override
    public void onProgress(TypefaceMaterialModel typefaceModel, float progress, long totalSize, boolean isCache) {
        if (!shouldDrawStatus()) {
            return;
        }

        // Events for other typefaces are ignored. Forcing DOWNLOADING means the bar appears on the
        // first progress event, whatever status the model had before.
        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            this.progress = progress;
            typefaceMaterialModel.setStatus(Status.DOWNLOADING);
            invalidate();
        }
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel typefaceModel) {
        if (!shouldDrawStatus()) {
            return;
        }

        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            // DOWNLOADED draws no status layer, so after this only the image remains.
            typefaceMaterialModel.setStatus(Status.DOWNLOADED);
            invalidate();
        }
    }

    @Override
    public void onFailed(TypefaceMaterialModel typefaceModel) {
        if (!shouldDrawStatus()) {
            return;
        }

        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            // A failed download goes back to NO_DOWNLOAD, which restores the bordered background.
            typefaceMaterialModel.setStatus(Status.NO_DOWNLOAD);
            invalidate();
        }
    }
}
