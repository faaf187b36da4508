package app.main.note.lock.diy.base.core.kit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

import app.diy.element.ElementCallback;
import app.diy.resource.ShimmerResources;
import app.util.ScreenUtils;

/**
 * 图案锁圆点样式面板: 单色圆点图片时可选圆点着色, 下面是圆点大小(0 - 100)
 */
public class BorderStyleView {
    public int color;
    public int scale; // 0 - 100
    public boolean mono;
    public ElementCallback listener;

    public void setValues(int color, int scale, boolean mono) {
        this.color = color;
        this.scale = scale;
        this.mono = mono;
    }

    public void setListener(ElementCallback listener) {
        this.listener = listener;
    }

    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils.dpToPx(15);
        root.setPadding(padding, padding, padding, padding);

        // 只有单色图片可以着色
        if (mono) {
            final ColorSelectorBar colorSelectorBar = new ColorSelectorBar(context);
            colorSelectorBar.setColors(ShimmerResources.COLORS);
            colorSelectorBar.setSelectedColor(color);
            colorSelectorBar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
                @Override
                public void onColorSelect(int color) {
                    if (listener != null) {
                        listener.onIndexChanged(color);
                    }
                }
            });
            root.addView(colorSelectorBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(scale);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onRatioChanged(progress * 0.01f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
