/*
 * Turns a touch gesture into a one-shot unlock signal. The view records where a finger goes down,
 * and when it lifts, it fires the registered listener if the straight-line distance covered is at
 * least half the screen width. Direction and path are ignored, so only the start and end points
 * count.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;

public class FreeSlideView extends View
{
    public float mDownX;
    public float mDownY;
    public SlideListener mListener;
    public interface SlideListener
    {
        void onSlideComplete();
    }

    public FreeSlideView(Context context)
    {
        super(context);
    }

    public final float distance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                mDownX = touchX;
                mDownY = touchY;
            }
            break;

            case MotionEvent.ACTION_UP:
            {
                float dist = distance(mDownX, mDownY, touchX, touchY);
                // On a 1080-pixel-wide screen, a lift 540 or more pixels from the down point
                // completes the slide, and exactly 540 counts.
                if (dist  >= ScreenUtils.getScreenWidth()/2.0f)
                {
                    if (mListener != null)
                    {
                        mListener.onSlideComplete();
                    }
                }
            }
            break;

            default:
                break;
        }

        // Returning true for every action, including DOWN, keeps the rest of the gesture coming to
        // this view so that UP arrives here.
        return true;
    }

    public void setSlideListener(SlideListener mListener)
    {
        this.mListener = mListener;
    }
}
