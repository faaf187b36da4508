/*
 * Base undoable edit that restores an element from stored model snapshots. undo rebinds the before
 * model and redo the after model, and each then asks the element's view to lay out again. The
 * subclasses here override isValid, undo and redo for other kinds of change.
 */
package app.undo;

import app.editor.element.BaseElement;

import com.elrebex.m_model.serializeModel.BaseModel;

public class EditCommand
{
    public BaseModel afterModel;
    public BaseModel beforeModel;
    public BaseElement element;

    public EditCommand() {
    }

    public EditCommand(BaseElement element) {
        this.element = element;
    }

    public EditCommand(BaseElement element, BaseModel beforeModel, BaseModel afterModel) {
        this.element = element;
        this.beforeModel = beforeModel;
        this.afterModel = afterModel;
    }

    public BaseElement getElement()
    {
        return element;
    }

    public boolean isValid()
    {
        // All three must be set, and CommandHistory.push discards the command otherwise.
        return beforeModel != null && afterModel != null && element != null;
    }

    public void redo() {
        if (afterModel != null) {
            element.onModelBound(afterModel, null, null);
            element.getView().requestLayout();
        }
    }

    public void undo() {
        if (beforeModel != null) {
            element.onModelBound(beforeModel, null, null);
            element.getView().requestLayout();
        }
    }
}
