/*
 * Shows a bitmap picker in the editor's bottom panel and turns each picked bitmap into a new image
 * sticker element. onBind builds the picker with this panel as its selection listener, and release
 * hides the panel again.
 */
package app.edit.panel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.diy.element.BaseElementView;
import app.diy.element.ImageStickerView;
import app.ui.widget.BaseResultView;
import app.util.ScreenUtils;

public class BackgroundPanel extends BasePanel implements BaseResultView.OnBitmapSelectedListener {
    public BackgroundPanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void onBitmapSelected(Bitmap bitmap, boolean full) {
        if (bitmap != null) {
            ImageStickerView editor = new ImageStickerView(registry.getActivity());
            registry.getElementList().add(editor);
            editor.setBitmapImage(bitmap, full);
            registry.selectElement(editor, true);
        }
    }

    @Override
    public void onBind(BaseElementView element, boolean added) {
        registry.showPanel(createPickerView(), getPanelHeight(), 1);
    }

    @Override
    public void release() {
        registry.hidePanel();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Never consumes activity results, so the caller always gets false here.
        return false;
    }

    public int getPanelHeight() {
        return ScreenUtils.dpToPx(186.0f);
    }

    public View createPickerView() {
        BaseResultView resultView = new BaseResultView();
        resultView.setOnBitmapSelectedListener(this);
        return resultView.createView(registry.getActivity());
    }
}
