/*
 * Moves an element between two positions in its editor's layer order: redo uses newIndex and undo
 * uses oldIndex.
 */
package app.undo;

import app.editor.element.BaseElement;

public class LayerIndexCommand extends EditCommand
{
    public int newIndex;
    public int oldIndex;

    public LayerIndexCommand(BaseElement element, int oldIndex, int newIndex) {
        super(element);
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    @Override
    public boolean isValid() {
        return element != null;
    }

    @Override
    public void redo() {
        // getEditor() must be non-null here, because isValid checks only the element.
        element.getEditor().moveElementTo(element, newIndex);
    }

    @Override
    public void undo() {
        element.getEditor().moveElementTo(element, oldIndex);
    }
}
