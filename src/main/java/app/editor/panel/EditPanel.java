/*
 * Base for editing panels: subclasses build their view and receive the element to edit through
 * attach, and can override the defaults for hiding, height mode (wrap content) and activity
 * results (unhandled, false).
 */
package app.editor.panel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.editor.element.BaseElement;
import app.ui.contract.EditView;

public abstract class EditPanel {
    protected EditView host;

    public EditPanel(EditView host) {
        this.host = host;
    }

    public abstract View createView();
    public abstract void attach(BaseElement editor, boolean selected);
    public void onHide() {}
    public int getHeightMode() { return  ViewGroup.LayoutParams.WRAP_CONTENT;  }
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
