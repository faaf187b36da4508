package app.undo;

import app.editor.element.BaseElement;
import app.editor.element.PaintElement;

import com.elrebex.m_model.serializeModel.Transform;

public class ElementTransformCommand extends EditCommand
{
    public float oldAlpha;
    public float newAlpha;
    public Transform oldTransform;
    public Transform newTransform;

    public ElementTransformCommand(BaseElement element, Transform oldTransform, Transform newTransform, float oldAlpha, float newAlpha) {
        super(element);
        this.oldAlpha = oldAlpha;
        this.newAlpha = newAlpha;
        this.oldTransform = oldTransform;
        this.newTransform = newTransform;
    }

    @Override
    public boolean isValid() {
        boolean b = element != null && oldTransform != null && newTransform != null;
        return b;
    }

    @Override
    public void redo() {
        PaintElement paintElement = (PaintElement) element;
        paintElement.applyTransform(newTransform);
        paintElement.postUpdateCenter();
        paintElement.setScale(newAlpha);
    }

    @Override
    public void undo() {
        PaintElement paintElement = (PaintElement) element;
        paintElement.applyTransform(oldTransform);
        paintElement.postUpdateCenter();
        paintElement.setScale(oldAlpha);
    }
}
