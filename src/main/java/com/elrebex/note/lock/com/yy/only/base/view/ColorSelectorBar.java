package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

/******************************************************************************
 * 横向可滚动的颜色选择条: 一排圆形色块, 选中的色块带描边
 *******************************************************************************/
public class ColorSelectorBar extends HorizontalScrollView {
    public LinearLayout container;
    public int[] colors = new int[0];
    public int selectedColor;
    public OnColorSelectListener listener;

    public interface OnColorSelectListener {
        void onColorSelect(int color);
    }

    public ColorSelectorBar(Context context) {
        this(context, null);
    }

    public ColorSelectorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        container.removeAllViews();
        int size = ScreenUtils.dpToPx(28);
        int margin = ScreenUtils.dpToPx(6);
        for (final int color : colors) {
            View item = new View(getContext());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(color);
                    if (listener != null) {
                        listener.onColorSelect(color);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            container.addView(item, lp);
        }
        refreshItems();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        refreshItems();
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public final void refreshItems() {
        for (int i = 0; i < container.getChildCount() && i < colors.length; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(colors[i]);
            if (colors[i] == selectedColor) {
                drawable.setStroke(ScreenUtils.dpToPx(3), Color.parseColor("#ff9800"));
            } else if (colors[i] == Color.WHITE) {
                drawable.setStroke(ScreenUtils.dpToPx(1), Color.parseColor("#cccccc"));
            }
            container.getChildAt(i).setBackground(drawable);
        }
    }
}
