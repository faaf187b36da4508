/*
 * Draws one filled circle in the centre of the view, coloured by the view's selected state.
 * Colours and radius start from defaults and are then overridden by XML attributes when any are
 * supplied.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class CircleColorView extends View {
    @ColorInt
    public int selectedColor;
    @ColorInt
    public int unselectedColor;
    public int radius;

    public Paint paint;

    public CircleColorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Defaults are set before the attrs check, so the no-attribute constructor still gets
        // usable colours, a 5dp radius and a paint.
        selectedColor = getResources().getColor(2131099683);
        unselectedColor = Color.parseColor("#b8bcc3");
        radius = ScreenUtils.dpToPx(5f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs == null) {
            return;
        }
        TypedArray typedArray =getContext().obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyleAttr, 0);

        // Styleable index 2 is read as the radius, 1 as the selected colour and 0 as the
        // unselected colour; each falls back to its default when absent.
        radius = typedArray.getDimensionPixelSize(2,
                ScreenUtils.dpToPx(5f));
        selectedColor = typedArray.getColor(1, selectedColor);
        unselectedColor = typedArray.getColor(0, unselectedColor);

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The colour is chosen at each draw from isSelected, so it follows the state at the time
        // of the draw.
        paint.setColor(isSelected() ? selectedColor : unselectedColor);
        int w = getWidth();
        int h = getHeight();
        // Integer halving: a 15px-wide view centres the circle at x = 7. The view measures with
        // View's default rules, so its size should be at least twice the radius for the circle to
        // fit.
        int cx = w / 2;
        int cy = h / 2;
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
