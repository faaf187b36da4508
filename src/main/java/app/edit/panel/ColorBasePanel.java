package app.edit.panel;

import android.view.View;

import app.diy.element.BaseElementView;
import app.diy.element.TextElementController;

public abstract class ColorBasePanel extends BasePanel {
    public TextElementController editor;

    public ColorBasePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void onBind(BaseElementView editor, boolean tap) {
        this.editor = (TextElementController) editor;
        this.editor.refresh();
        this.editor.refreshBackground();
        this.editor.refreshTextFill();
        this.editor.refreshAlignment();
        this.editor.refreshShadow();
        this.editor.refreshBorder();
        this.editor.refreshAlpha();
        this.editor.isConfigButtonVisible();
        registry.showPanel(createView(), getPanelHeight(), 2);
    }

    @Override
    public boolean hasCustomBackground() {
        return false;
    }

    public abstract int getPanelHeight();

    public abstract View createView();

    @Override
    public void release() {
        registry.hidePanel();
    }
}
