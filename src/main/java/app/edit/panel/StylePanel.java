/*
 * Edits the look of the selected image sticker. onBind stores the sticker, marks it selected and
 * shows a view chosen by the sticker's kind. Masked stickers get a border-color bar with opacity
 * and border-width sliders, mono stickers get a color-shader bar with an opacity slider, and any
 * other sticker gets only the opacity slider. getPanelHeight follows the same masked-then-mono
 * order, so each view gets its matching height. release deselects the sticker and hides the panel.
 */
package app.edit.panel;

import com.elrebex.note.R;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.diy.element.BaseElementView;
import app.diy.element.ImageStickerView;
import app.diy.resource.ShimmerResources;
import app.util.ScreenUtils;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

public class StylePanel extends BasePanel {

    /**
     * Sticker bound by onBind. Every listener reads it through editorOf when it fires, so it acts
     * on whatever sticker is bound at that moment.
     */
    public ImageStickerView editor;

    public StylePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void onBind(BaseElementView editor, boolean tap) {
        this.editor = (ImageStickerView) editor;
        // onSelect is skipped for null, but createView then reads editor, so a sticker must be
        // bound for the panel to build.
        if (this.editor != null) {
            this.editor.onSelect();
        }
        registry.showPanel(createView(), getPanelHeight(), 1);
    }

    @Override
    public void release() {
        if (editor != null) {
            editor.onDeselect();
        }
        registry.hidePanel();
    }

    public View createView() {
        // Masked is checked before mono, so a sticker that is both gets the border view.
        if (editor.isMasked()) {
            return createColorSizeView();
        }

        if (editor.isMono()) {
            return createAlphaView();
        }

        return createSizeOnlyView();
    }

    public final View createAlphaView() {
        View view = View.inflate(registry.getActivity(), 2131493438, null);
        ColorSelectorBar bar = view.findViewById(R.id.color_selector_bar);
        bar.setColors(ShimmerResources.colors);
        // For mono stickers the color bar edits the sticker's color shader value.
        bar.setSelectedColor(editor.getColorShader());
        bar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                editorOf(StylePanel.this).setColorShader(color);
                // Marks the tapped color directly instead of reading it back from the sticker.
                bar.setSelectedColor(color);
            }
        });
        ((TextView) view.findViewById(R.id.opacity_seeker_text)).setText(registry.getActivity().getResources().getString(R.string.transparency));
        SeekBar alphaBar = view.findViewById(R.id.opacity_seeker);
        // Opacity maps straight onto slider progress, with no scaling in either direction.
        alphaBar.setProgress(editor.getOpacity());
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editorOf(StylePanel.this).setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    public final View createColorSizeView() {
        // Layout for masked stickers; it adds a border-width slider below the color bar and the
        // opacity slider.
        View view = View.inflate(registry.getActivity(), 2131493439, null);
        ColorSelectorBar bar = view.findViewById(R.id.color_selector_bar);
        bar.setColors(ShimmerResources.colors);
        bar.setSelectedColor(editor.getBorderColor());
        bar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                editorOf(StylePanel.this).setBorderColor(color);
                bar.setSelectedColor(color);
            }
        });
        ((TextView) view.findViewById(R.id.opacity_seeker_text)).setText(registry.getActivity().getResources().getString(R.string.transparency));
        SeekBar alphaBar = view.findViewById(R.id.opacity_seeker);
        alphaBar.setProgress(editor.getOpacity());
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editorOf(StylePanel.this).setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((TextView) view.findViewById(R.id.border_seeker_text)).setText(registry.getActivity().getResources().getString(R.string.border_size));
        ((SeekBar) view.findViewById(R.id.border_seeker)).setProgress((int) (editor.getBorderWidth() * 100.0f / 15.0f));
        ((SeekBar) view.findViewById(R.id.border_seeker)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Border width and progress convert by a factor of 15/100: progress 40 sets width
                // 15*40/100 = 6.0, and a stored width of 6.0 shows as progress 40. The int cast
                // used when showing truncates, so a width of 1.0 shows as progress 6 (6.67 cut
                // down), which this listener turns into 0.9.
                editorOf(StylePanel.this).setBorderWidth(15.0f * progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    public final View createSizeOnlyView() {
        // Layout for plain stickers: only an opacity slider and no color bar.
        View view = View.inflate(registry.getActivity(), 2131493437, null);
        ((TextView) view.findViewById(R.id.opacity_seeker_text)).setText(registry.getActivity().getResources().getString(R.string.transparency));
        SeekBar alphaBar = view.findViewById(R.id.opacity_seeker);
        alphaBar.setProgress(editor.getOpacity());
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editorOf(StylePanel.this).setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    /**
     * Static accessor that the listeners use to read the current editor field.
     */
    public static ImageStickerView editorOf(StylePanel stylePanel) {
        return stylePanel.editor;
    }

    public int getPanelHeight() {
        // The masked and mono views both hold a color bar plus sliders and get 150dp; the
        // opacity-only view gets 75dp.
        if (editor.isMasked()) {
            return ScreenUtils.dpToPx(150.0f);
        }

        if (editor.isMono()) {
            return ScreenUtils.dpToPx(150.0f);
        }

        return ScreenUtils.dpToPx(75.0f);
    }
}
