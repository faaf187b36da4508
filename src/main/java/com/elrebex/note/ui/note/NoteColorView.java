/*
 * Draws a note colour swatch: a filled dot centred in the view, in the colour held as a string,
 * plus a ring around it while the view is selected. Nothing is drawn while the colour string is
 * empty, which is how each constructor leaves it. setColor does not trigger a redraw, so the
 * caller must invalidate the view after changing the colour.
 */
package com.elrebex.note.ui.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteColorView extends View {

    /**
     * Parsed with Color.parseColor on every draw, so a non-empty value that parseColor rejects
     * throws from onDraw.
     */
    @NotNull
    public String color;

    @NotNull
    public final Paint paint;

    @NotNull
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@NotNull String color) {
        this.color = color;
    }

    @NotNull
    public final Paint getPaint() {
        return this.paint;
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.color)) {
            // The radii are converted from dp on each draw. The ring's 2dp stroke is centred on
            // 11.5dp, so it covers 10.5dp to 12.5dp and leaves a 2dp gap outside the 8.5dp dot. A
            // view narrower than 25dp clips the ring.
            int outerRadius = ScreenUtils.dpToPx(11.5F);
            int innerRadius = ScreenUtils.dpToPx(8.5F);
            float centerX = this.getWidth() / 2.0F;
            float centerY = this.getHeight() / 2.0F;
            this.paint.setColor(Color.parseColor(this.color));
            if (this.isSelected()) {
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(ScreenUtils.dpToPx(2.0F));
                if (canvas != null) {
                    canvas.drawCircle(centerX, centerY, outerRadius, this.paint);
                }
            }

            // The paint is shared between both circles, so its style is reset to FILL after the
            // ring. The leftover stroke width does not affect a filled circle.
            this.paint.setStyle(Paint.Style.FILL);
            if (canvas != null) {
                canvas.drawCircle(centerX, centerY, innerRadius, this.paint);
            }
        }

    }

    public NoteColorView(@NotNull Context context, @NotNull AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.color = "";
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public NoteColorView(@NotNull Context context, @NotNull AttributeSet attr) {
        super(context, attr);
        this.color = "";
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public NoteColorView(@NotNull Context context) {
        super(context);
        this.color = "";
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }
}
