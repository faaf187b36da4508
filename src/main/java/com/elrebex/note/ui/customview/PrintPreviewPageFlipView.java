/*
 * Print-preview variant of PageFlipView that renders with FramedPrintRenderer and maps raw touch
 * events to the parent's flip calls. On the first page, a press inside the renderer's page
 * rectangle is reported as a button click instead of starting a flip.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.diary.pageflip.render.FramedPrintRenderer;
import app.diary.pageflip.render.PageRenderer;

public class PrintPreviewPageFlipView extends PageFlipView
{
    public OnButtonClickListener buttonClickListener;

    public PrintPreviewPageFlipView(Context context)
    {
        super(context);
    }

    public PrintPreviewPageFlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public PageRenderer getPageRender()
    {
        return new FramedPrintRenderer(getContext(), meshController, renderHandler, 1);
    }

    @Override
    public void init(Context context)
    {
        super.init(context);
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener)
    {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (pageRender.getPageIndex() == 1)
                {//按下
                    if (((FramedPrintRenderer) pageRender).getPageRect().contains((int) x, (int) y))
                    {
                        OnButtonClickListener listener = buttonClickListener;
                        if (listener != null)
                        {
                            listener.onButtonClick();
                            // Returning false for the press means the rest of this gesture is not
                            // delivered to the view, so no flip starts.
                            return false;
                        }
                    }
                }
                // The parent's method names are shifted: a press goes to onDrag, a move to
                // onTouchDown and a release to onTouchUp.
                onDrag(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchDown(x, y);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;
        }
        return true;
    }

    public interface OnButtonClickListener
    {
        void onButtonClick();
    }
}
