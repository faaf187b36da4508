/*
 * Base for panels that edit a text element. onBind stores the bound element as a
 * TextElementController in the shared editor field, then asks the subclass for its view and height
 * and shows them in the registry panel. Subclasses read editor inside createView, so it has to be
 * assigned before createView runs, which is the order onBind uses.
 */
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
        // The cast throws ClassCastException for any element that is not a TextElementController.
        this.editor = (TextElementController) editor;
        this.editor.updateText();
        this.editor.getBgImage();
        this.editor.getTextFillColor();
        this.editor.getTextAlignment();
        this.editor.getTextShadowColor();
        this.editor.getTextBorderColor();
        this.editor.getTextAlpha();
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
