package app.edit.panel;

import android.view.LayoutInflater;
import android.view.View;

import app.diy.resource.ShimmerResources;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

public class PaletteColorPanel extends SlideBasePanel {
    public PaletteColorPanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public int getPanelHeight() {
        return registry.getActivity().getResources().getDimensionPixelSize(2131165443);
    }

    @Override
    public View createColorView() {
        View view = LayoutInflater.from(registry.getActivity()).inflate(2131493367, null);
        ColorSelectorBar bar = view.findViewById(2131296480);
        bar.setColors(ShimmerResources.colors);
        bar.setSelectedColor(editor.getTextColor());
        bar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                if (editor != null) {
                    editor.setTextColor(color);
                    bar.setSelectedColor(editor.getTextColor());
                }
            }
        });
        return view;
    }
}
