/*
 * Picks a subtitle from the model's type and hides the book's text before the parent draws, unless
 * drawCountText is set.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveWindowWelraRexView extends WelraRexView {
    public boolean drawCountText;
    @Override
    public void onDraw(@Nullable Canvas canvas) {
        // When drawCountText is true, nothing is set here, so the renderer keeps whatever subtitle
        // and text flag earlier draws left on it.
        if(!drawCountText) {
            String subtitle = "公开";
            // Types 1 and 3 replace the default label, and every other type keeps it.
            if (welraRexModel.getWelraRexType() == 1) {
                subtitle = "私密";
            } else if (welraRexModel.getWelraRexType() == 3) {
                subtitle = "草稿本";
            }
            bookRenderer.setSubtitle(subtitle);
            bookRenderer.setShowText(false);
        }
        super.onDraw(canvas);
    }

    public final boolean getDrawCountText() {
        return this.drawCountText;
    }

    public final void setDrawCountText(boolean drawCountText) {
        this.drawCountText = drawCountText;
    }

    public SaveWindowWelraRexView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveWindowWelraRexView(@NotNull Context context) {
        super(context);
    }
}
