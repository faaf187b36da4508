/*
 * Builds a three-tab editor for an element's picture, border and size, and reports each user
 * change to an ElementCallback. setValues supplies the starting scale, color and border width, and
 * setListener supplies the callback. Both should come before createTabHost, because each tab's
 * content factory reads these fields when TabHost first builds that tab's view. The tabs appear in
 * the order picture, border, size, which differs from the order in which their specs are built.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

import app.diy.element.ElementCallback;
import app.diy.resource.ShimmerResources;

public class StyleTabsHost {
    public int scale; // 0 - 100
    public int selectedColor;
    /**
     * Starting progress of the border-width slider in the color tab.
     */
    public int width;
    public ElementCallback listener;

    public void setValues(int scale, int selectedColor, int width) {
        this.scale = scale;
        this.selectedColor = selectedColor;
        this.width = width;
    }

    public void setListener(ElementCallback listener) {
        this.listener = listener;
    }

    public TabHost createTabHost(final Context context) {
        TabHost inflate = (TabHost) View.inflate(context, 2131493442, null);
        // setup must run before tabs are added to a TabHost that is inflated from a layout.
        inflate.setup();

        // 图片tab
        String pictureTag = context.getString(R.string.photo_selector_shape_text);
        TabHost.TabSpec pictureTab = inflate.newTabSpec(pictureTag);
        pictureTab.setIndicator(TabIndicator.create(context, pictureTag));
        pictureTab.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // A fresh selector is created each time the factory runs. hideTitleBar comes after
                // createView because it needs the title view that createView sets.
                PhotoPagerSelector photoPagerSelector = new PhotoPagerSelector();
                View pictureView = photoPagerSelector.createView(context);
                photoPagerSelector.hideTitleBar();
                photoPagerSelector.setListener(new PhotoPagerSelector.SelectListener() {
                    @Override
                    public void onImageSelected(String path) {
                        if (listener != null) {
                            listener.onPathChanged(path);
                        }
                    }
                });
                return pictureView;
            }
        });

        // 缩放比例tab
        String scaleTag = context.getString(R.string.photo_selector_size_text);
        TabHost.TabSpec scaleTab = inflate.newTabSpec(scaleTag);
        scaleTab.setIndicator(TabIndicator.create(context, scaleTag));
        scaleTab.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View scaleView = View.inflate(context, 2131493351, null);
                TextView tvTitle = scaleView.findViewById(R.id.seeker_text);
                tvTitle.setText(context.getResources().getString(R.string.picture_size));

                SeekBar seekBar = scaleView.findViewById(R.id.seeker);
                // The progress is set before the listener is attached, so the starting value is
                // not reported back as a change.
                seekBar.setProgress(scale);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is a percentage turned into a ratio: 50 gives 0.5f, and 100
                        // gives 1.0f.
                        listener.onSizeRatioChanged(progress * 0.01f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                return scaleView;
            }
        });

        // 颜色tab
        String colorTag = context.getString(R.string.photo_selector_border_text);
        TabHost.TabSpec colorTab = inflate.newTabSpec(colorTag);
        colorTab.setIndicator(TabIndicator.create(context, colorTag));
        colorTab.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View colorView = View.inflate(context, 2131493349, null);

                final ColorSelectorBar colorSelectorBar = colorView.findViewById(R.id.color_selector_bar);
                // The bar offers the fixed ShimmerResources palette and starts on the color given
                // to setValues.
                colorSelectorBar.setColors(ShimmerResources.COLORS);
                colorSelectorBar.setSelectedColor(selectedColor);
                colorSelectorBar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
                    @Override
                    public void onColorSelect(int color) {
                        listener.onColorChanged(color);
                        // The bar's highlight moves to the chosen color after the callback has
                        // been told.
                        colorSelectorBar.setSelectedColor(color);
                    }
                });

                TextView tvTitle = colorView.findViewById(R.id.seeker_text);
                tvTitle.setText(context.getResources().getString(R.string.border_size));

                SeekBar seekBar = colorView.findViewById(R.id.seeker);
                // As in the size tab, the progress is set before the listener, so the starting
                // width is not echoed back.
                seekBar.setProgress(width);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                        // Progress maps to a width from 0 to 15 with truncation: 100 gives 15, 50
                        // gives 7 (from 7.5), and 6 gives 0 (from 0.9).
                        listener.onModeChanged((int) (progress * 15f / 100f));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                return colorView;
            }
        });

        // The order of these calls sets the visible tab order. The first tab added becomes
        // current, so its content is built right away.
        inflate.addTab(pictureTab);
        inflate.addTab(colorTab);
        inflate.addTab(scaleTab);
        return inflate;
    }

}
