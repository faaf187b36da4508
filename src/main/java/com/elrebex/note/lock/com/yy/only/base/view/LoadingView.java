/*
 * Draws a bitmap spinning about the view's centre while spinning is true, and draws nothing
 * otherwise. Each onDraw posts a runnable 30 ms later that turns rotation by 10 degrees and
 * invalidates, so the loop keeps itself going. Spinning starts when the view is both attached and
 * visible, and stops on detach or when it is hidden.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.note.R;

public class LoadingView extends View
{
    public Paint paint;
    public Bitmap bitmap;
    /**
     * Starts true, but once stopSpin clears it, onDraw draws nothing at all.
     */
    public boolean spinning = true;
    public float rotation = 0.0f;
    public boolean attached = false;

    public LoadingView(Context context)
    {
        super(context);
        initBitmap();
    }

    public final void initBitmap()
    {
        bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.loading);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Resets the angle to 0 and invalidates so the onDraw/postDelayed loop starts again.
     */
    public void startSpin()
    {
        spinning = true;
        rotation = 0.0f;
        invalidate();
    }

    /**
     * A runnable that was already posted still runs once and invalidates, but the next onDraw
     * posts no new one, so the loop ends.
     */
    public void stopSpin()
    {
        spinning = false;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attached = true;
        if (getVisibility() == VISIBLE)
        {
            startSpin();
        }
    }


    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
        stopSpin();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (spinning)
        {
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.rotate(rotation);
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2,
                    -bitmap.getHeight() / 2, paint);

            // A full turn takes 36 steps of 10 degrees, roughly 36 × 30 ms = 1.08 s plus drawing
            // time; the modulo keeps rotation between 0 and 350.
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    rotation += 10.0f;
                    rotation %= 360.0f;
                    invalidate();
                }
            }, 30);
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        switch (visibility)
        {
            case VISIBLE:
                // Starts only when attached; until then onAttachedToWindow starts the spin if the
                // view is visible.
                if (attached)
                {
                    startSpin();
                }
                break;
            case INVISIBLE:
            case GONE:
                stopSpin();
                break;
        }
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBitmap();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }
}
