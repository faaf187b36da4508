/*
 * Draws the parent book view with its text turned off, by clearing the renderer's text flag at the
 * start of each draw.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class RecommendWelraRexView extends WelraRexView
{
    public RecommendWelraRexView(Context context)
    {
        super(context);
    }

    public RecommendWelraRexView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Because this runs on every draw before the parent paints, it overrides any text setting
        // made on the renderer elsewhere.
        bookRenderer.setShowText(false);
        super.onDraw(canvas);
    }
}
