/*
 * Adds an element to the canvas or removes it as an undoable step, moving it back to layerIndex
 * whenever it is attached again.
 */
package app.undo;

import app.diary.StageEditor;
import app.editor.element.BaseElement;

public class VisibilityCommand extends EditCommand {
    public boolean addOnRedo;
    public StageEditor canvas;
    public int layerIndex;

    public VisibilityCommand(BaseElement element, StageEditor canvasView, boolean addOnRedo, int layerIndex) {
        super(element);
        this.canvas = canvasView;
        this.addOnRedo = addOnRedo;
        this.layerIndex = layerIndex;
    }

    @Override
    public boolean isValid() {
        return element != null && canvas != null;
    }

    @Override
    public void redo() {
        if (!isValid()) return;

        // With addOnRedo false, redo attaches the element at layerIndex and undo removes it. With
        // addOnRedo true, redo removes it and undo attaches it at layerIndex.
        if (!addOnRedo) {
            canvas.attachElement(element, false);
            // The element is attached before it is moved, so moveElementTo acts on an element
            // already in the canvas.
            canvas.moveElementTo(element, layerIndex);
        } else {
            canvas.removeElement(element, false);
        }
    }

    @Override
    public void undo() {
        if (!isValid()) return;

        if (!addOnRedo) {
            canvas.removeElement(element, false);
        } else {
            canvas.attachElement(element, false);
            canvas.moveElementTo(element, layerIndex);
        }
    }
}
