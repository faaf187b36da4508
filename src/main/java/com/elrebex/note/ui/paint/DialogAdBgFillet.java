/*
 * Clips all child drawing of this FrameLayout to a rounded rectangle the size of the view, so
 * content stays inside the curved corners. Each constructor runs init, and the clip shape is
 * rebuilt on every draw pass.
 */
package com.elrebex.note.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ScreenUtils;

public class DialogAdBgFillet extends FrameLayout {
    private Paint mPaint;
    private Path mPath;

    public DialogAdBgFillet(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DialogAdBgFillet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogAdBgFillet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(ScreenUtils.dp2px(10));
    }

    public void setCornerRadius(int radius) {
        // 圆角在dispatchDraw中按固定半径裁剪
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // A new path each frame follows the current measured width and height, so a resize needs
        // no extra handling.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), Path.Direction.CW);
        // The clip must come before super.dispatchDraw, which draws the children; a zero width or
        // height leaves an empty clip and no child shows.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
