/*
 * Copies an element's placement between an ElementView and its ViewModel. modelToView applies
 * stored fractions of the parent size as pixels, and viewToModel reads pixels back into
 * LengthModel values built against the same parent size. Rotation and scale pass through
 * unchanged, and viewToModel also records width and height, which modelToView does not apply.
 */
package app.diy.element;

import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.diy.model.LengthModel;
import com.elrebex.note.lock.diy.model.ViewModel;

public class ElementBinder {
    public static void modelToView(ElementView view, ViewModel model, float parentWidth, float parentHeight) {
        // Translation is stored as a fraction of the parent size: percent 0.25 with parentWidth
        // 800 gives translationX 200 px.
        view.setTranslationX(model.getTranslationX().getPercent() * parentWidth);
        view.setTranslationY(model.getTranslationY().getPercent() * parentHeight);
        view.setRotation(model.getRotation());
        view.setScaleX(model.getScaleX());
        view.setScaleY(model.getScaleY());

        // Offsets are truncated to whole pixels, so 0.3333 × 1000 = 333.3 becomes 333.
        view.setOffsetH((int) (model.getOffsetX().getPercent() * parentWidth));
        view.setOffsetV((int) (model.getOffsetY().getPercent() * parentHeight));
    }

    public static void viewToModel(ElementView view, ViewModel model, float parentWidth, float parentHeight) {
        // Each LengthModel gets 0 when measured against parentWidth and 1 when measured against
        // parentHeight, and is then filled with the view's pixel value.
        LengthModel translationX = new LengthModel(0, parentWidth);
        translationX.setPx(view.getTranslationX());
        model.setTranslationX(translationX);

        LengthModel offsetX = new LengthModel(0, parentWidth);
        offsetX.setPx(view.getOffsetH());
        model.setOffsetX(offsetX);

        LengthModel translationY = new LengthModel(1, parentHeight);
        translationY.setPx(view.getTranslationY());
        model.setTranslationY(translationY);

        LengthModel offsetY = new LengthModel(1, parentHeight);
        offsetY.setPx(view.getOffsetV());
        model.setOffsetY(offsetY);

        LengthModel sizeW = new LengthModel(0, parentWidth);
        sizeW.setPx(view.getWidth());
        model.setWidth(sizeW);

        LengthModel sizeH = new LengthModel(1, parentHeight);
        sizeH.setPx(view.getHeight());
        model.setHeight(sizeH);

        model.setRotation(view.getRotation());
        model.setScaleX(view.getScaleX());
        model.setScaleY(view.getScaleY());
    }
}
