/*
 * A centred-text button that, while a download is running and progress display is enabled, paints
 * a rounded background in one colour with a rounded progress bar in another over it, then the text
 * on top. setProgress both stores the percentage and decides whether a download is running, so 0,
 * 100 or values beyond them hide the bar.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ScreenUtils;

/**
 * 有进度显示的button
 */
public class ProgressButton extends AppCompatTextView
{
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Path progressPath;
    public RectF progressRect;
    
    public boolean needProgress = false;
    public float cornerRadius = ScreenUtils.dpToPx(5);
    public boolean downloading = false;
    public int progress;
    
    public ProgressButton(Context context)
    {
        super(context);
        initPaints();
    }

    public ProgressButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints()
    {
        progressRect = new RectF();
        progressPath = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#71d0bd"));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#e3e2e2"));

        setGravity(Gravity.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (needProgress && downloading)
        {
            // The bar end runs from cornerRadius at 0% to the full width at 100%, so even a small
            // value shows a rounded cap. Example: width 200, radius 15, progress 50 gives 15 + 185
            // * 0.5 = 107.5, truncated to 107.
            int progressEndX = (int) (cornerRadius + ((getWidth() - cornerRadius) * (progress / 100f)));

            progressPath.reset();
            progressRect.set(0, 0, getWidth(), getHeight());
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(progressPath, backgroundPaint);

            progressPath.reset();
            progressRect.set(0, 0, progressEndX, getHeight());
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(progressPath, progressPaint);

            // Text is drawn after both shapes so it stays visible over the bar.
            super.onDraw(canvas);
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    public void setDownloading(boolean downloading)
    {
        this.downloading = downloading;
        invalidate();
    }

    public void setNeedProgress(boolean needProgress)
    {
        this.needProgress = needProgress;
        invalidate();
    }

    public void setProgress(int progress)
    {
        // Only values from 1 to 99 mark a download as running; 0 and 100 clear it, so the next
        // draw shows the plain text.
        this.downloading = progress > 0 && progress < 100;
        this.progress = progress;
        invalidate();
    }
}
