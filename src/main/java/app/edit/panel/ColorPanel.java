/*
 * Supplies a single color-bar view that sets the bound text element's fill color.
 */
package app.edit.panel;

import com.elrebex.note.R;

import android.view.LayoutInflater;
import android.view.View;

import app.diy.resource.ShimmerResources;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

public class ColorPanel extends ColorBasePanel {
    public ColorPanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public int getPanelHeight() {
        return registry.getActivity().getResources().getDimensionPixelSize(R.dimen.simple_menu_view_height);
    }

    @Override
    public View createView() {
        // editor is already set at this point, because ColorBasePanel.onBind assigns it before it
        // calls createView.
        View view = LayoutInflater.from(registry.getActivity()).inflate(2131493367, null);
        ColorSelectorBar bar = view.findViewById(R.id.color_selector_bar);
        bar.setColors(ShimmerResources.colors);
        bar.setSelectedColor(editor.getTextFillColor());
        bar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                if (editor != null) {
                    editor.setTextFillColor(color);
                    // Reads the color back from the editor rather than reusing the tapped value,
                    // so the bar marks whatever the editor actually stored.
                    bar.setSelectedColor(editor.getTextFillColor());
                }
            }
        });
        return view;
    }
}
