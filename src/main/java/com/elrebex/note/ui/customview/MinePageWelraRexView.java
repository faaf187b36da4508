/*
 * Book view for the profile page. It adds a centred grey title beneath the book drawn by
 * WelraRexView, and an icon after the title that depends on the book's type. The icon is chosen in
 * setWelraRexModel before the model is passed to the parent, and onDraw reads it on every frame,
 * drawing nothing when it is null.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.prefs.Preferences;

public class MinePageWelraRexView extends WelraRexView
{
    public Bitmap mIconBitmap;
    public TextPaint mTitlePaint;

    public MinePageWelraRexView(Context context)
    {
        super(context);

        initPaint();
    }

    public MinePageWelraRexView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initPaint();
    }

    private void initPaint()
    {
        mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reported to the parent as the height of the area under the book. It matches the 30dp gap
     * onDraw uses between the book bottom and the title baseline.
     */
    @Override
    public int getBottomViewHeight()
    {
        return ScreenUtils.dp2px(30);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        mTitlePaint.setColor(Color.parseColor("#919191"));
        mTitlePaint.setTextSize(ScreenUtils.dp2px(13));
        // The title is cut with a trailing ellipsis at two thirds of the view width, so a long
        // title never spans the full row.
        String title = TextUtils.ellipsize(welraRexModel.getWelraRexTitle(),
                mTitlePaint, width * 2 / 3, TextUtils.TruncateAt.END).toString();
        // The paint is centre-aligned, so drawText takes width / 2, and startX recovers the text's
        // left edge. The icon then starts 9dp after the text's right edge, with its bottom 1dp
        // below the baseline.
        float startX = (width - mTitlePaint.measureText(title)) / 2;
        float baseline = bookRect.bottom + ScreenUtils.dp2px(30);
        canvas.drawText(title, width / 2, baseline, mTitlePaint);

        float iconStartX = mTitlePaint.measureText(title) + startX + ScreenUtils.dp2px(9);
        if(mIconBitmap != null)
        {
            canvas.drawBitmap(mIconBitmap, iconStartX, baseline - mIconBitmap.getHeight() + ScreenUtils.dp2px(1), null);
        }
    }

    @Override
    public void setWelraRexModel(WelraRexModel welraRexModel)
    {
        // A null model skips icon selection and is still passed to the parent.
        if (welraRexModel != null)
        {
            int welraRexType = welraRexModel.getWelraRexType();
            boolean sameType = welraRexModel != null && welraRexModel.getWelraRexType() == welraRexType;
            if (sameType || mIconBitmap == null)
            {
                // Type 1 uses the key drawable when the stored lock preference is on (default off)
                // and another drawable otherwise. Type 0 has its own drawable. Any other type
                // keeps the previous icon, which may still be null.
                if (welraRexType == 1)
                {
                    boolean isLock = Preferences.getBoolean2("PREF_KEY_IS_LOCK", false);
                    if (isLock)
                    {
                        mIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_welrarex_key);
                    } else
                    {
                        mIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_welrarex_yuncuchu);
                    }
                } else if (welraRexType == 0)
                {
                    mIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_welrarex_yunbendi);
                }
            }
        }

        super.setWelraRexModel(welraRexModel);
    }
}
