/*
 * Undoes and redoes a change to a paint element's transform together with its scale.
 */
package app.undo;

import app.editor.element.BaseElement;
import app.editor.element.PaintElement;

import com.elrebex.m_model.serializeModel.Transform;

public class ElementTransformCommand extends EditCommand
{
    public float oldScale;
    public float newScale;
    public Transform oldTransform;
    public Transform newTransform;

    public ElementTransformCommand(BaseElement element, Transform oldTransform, Transform newTransform, float oldScale, float newScale) {
        super(element);
        this.oldScale = oldScale;
        this.newScale = newScale;
        this.oldTransform = oldTransform;
        this.newTransform = newTransform;
    }

    @Override
    public boolean isValid() {
        // The scales are primitive floats and are not checked, so only the element and both
        // transforms must exist.
        return element != null && oldTransform != null && newTransform != null;
    }

    @Override
    public void redo() {
        // The cast needs a PaintElement, while isValid only checks for null.
        PaintElement paintElement = (PaintElement) element;
        // The transform is applied, then the center is updated, then the scale is set, and undo
        // follows the same order with the old values.
        paintElement.applyTransform(newTransform);
        paintElement.postUpdateCenter();
        paintElement.setScale(newScale);
    }

    @Override
    public void undo() {
        PaintElement paintElement = (PaintElement) element;
        paintElement.applyTransform(oldTransform);
        paintElement.postUpdateCenter();
        paintElement.setScale(oldScale);
    }
}
