/*
 * Restores an element's old or new transform and then updates its center, for any element type.
 */
package app.undo;

import app.editor.element.BaseElement;

import com.elrebex.m_model.serializeModel.Transform;

public class TransformCommand extends EditCommand
{
    public Transform oldTransform;
    public Transform newTransform;

    public TransformCommand(BaseElement element, Transform oldTransform, Transform newTransform) {
        super(element);
        this.oldTransform = oldTransform;
        this.newTransform = newTransform;
    }

    @Override
    public boolean isValid() {
        return element != null && oldTransform != null && newTransform != null;
    }

    @Override
    public void redo() {
        // Validity is checked again, so a command built outside CommandHistory.push never applies
        // a null transform.
        if (!isValid()) return;

        element.applyTransform(newTransform);
        // The center is updated after every transform change, in both directions.
        element.postUpdateCenter();
    }

    @Override
    public void undo() {
        if (!isValid()) return;

        element.applyTransform(oldTransform);
        element.postUpdateCenter();
    }
}
