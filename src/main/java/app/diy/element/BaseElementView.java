/*
 * The base class for elements placed on a stage: it wraps one ElementView, which holds the
 * content, the move, scale, rotate and select flags, and the config buttons. The stage is set
 * through attachListener and cleared through detachListener, and getListener returns it in
 * between. Subclasses override empty hooks for the lifecycle, selection, model load and export.
 * moveBy, rotateBy and snapRotation change the view's offsets or rotation and set the changed
 * flag, which loadModelFields clears after a model has been applied.
 */
package app.diy.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.diy.model.ElementModel;
import com.elrebex.note.lock.diy.model.Model;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import diy.theme.apply.ElementLoader;

import java.util.Set;

public abstract class BaseElementView {

    /**
     * Created in the constructor, so it is never null afterwards; most capability getters and
     * setters delegate to it.
     */
    public ElementView view;
    /**
     * Element kind code from the subclass constructor, such as 8 for the background and 64 for the
     * mask.
     */
    public int type = 1;

    /**
     * Null until attachListener and again after detachListener.
     */
    public StageView listener;
    public boolean diyEnabled = false;
    /**
     * loadModelFields fills this from the model's diy-enabled value, while diyEnabled below
     * changes only through setDiyEnabled.
     */
    public boolean enabled = true;
    public int elementId = -1;
    /**
     * Set by moves, rotations, snapping and subclass edits; cleared by loadModelFields.
     */
    public boolean changed;
    public int deleteButtonId = -1;
    public int mode = 0;
    public ElementViewContainer.TouchEventHandler containerCallback = null;

    public BaseElementView(Context context, int type) {
        this.type = type;
        view = new ElementView(context, this);
        changed = false;
        // Each element gets a top-left delete button first, and its id is kept so
        // setDeleteButtonShown can toggle it. Pressing it asks the attached stage to remove this
        // element.
        deleteButtonId = addButton(2131231099, Gravity.TOP | Gravity.LEFT,
                new Runnable() {
                    @Override
                    public void run() {
                        getListener().removeElement(BaseElementView.this);
                    }
                });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getType() {
        return this.type;
    }

    public void setElementId2(int elementId) {
        this.elementId = elementId;
    }

    public int getElementId() {
        return elementId;
    }

    public ElementView getView() {
        return view;
    }

    public boolean isRotatable() {
        return view.isRotatable();
    }

    public Context getContext2() {
        return getView().getContext();
    }

    public Resources getResources2() {
        return getContext2().getResources();
    }

    public Context getContext() {
        return getContext2();
    }

    public Resources getResources() {
        return getResources2();
    }

    public boolean isChanged() {
        return changed;
    }

    public void onReset() {}
    public void onRelease() {}
    public void onPause() {}
    public void onStart() {}
    public void onResume() {}
    public void onStop() {}
    public void onModeChanged(int mode) {}

    public final void resume() {
        onResume();
    }

    public final void destroy() {
        onRelease();
    }

    // stage mode (0 = editing); passed on to the subclass hook
    public final void setMode(int mode) {
        this.mode = mode;
        onModeChanged(mode);
    }

    // offsets the stage gives the view when the element is added: the view's own by default
    public int getOffsetH(int stageWidth) {
        return view.getOffsetH();
    }

    public int getOffsetV(int stageHeight) {
        return view.getOffsetV();
    }

    public void onAttached(StageView listener) {}
    public void onDetached(StageView listener) {}

    public void loadModel(Model model, BitmapLoader loader, StageView listener) {
    }

    /**
     * Accepts an optional leading '-' followed by ASCII digits only: "-42" gives true, while
     * "4.2", "", and null give false.
     */
    public boolean isNumeric(String str) {
        boolean numeric = false;
        if (str == null || str.isEmpty()) {
            return numeric;
        }
        int i = str.charAt(0) == '-' ? 1 : 0;
        for (int length = str.length(); i < length; i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return numeric;
            }
        }
        return true;
    }

    /**
     * Only ElementModel instances carry the enabled flag and element id. The changed flag is
     * cleared for any model, so subclasses call this after applying their own fields.
     */
    public void loadModelFields(Model model) {
        if (model != null && model instanceof ElementModel) {
            ElementModel elementModel = (ElementModel) model;
            setEnabled(elementModel.isDiyEnabled());
            setElementId2(elementModel.getElementId());
        }
        setChanged(false);
    }

    public void exportModel(BitmapRegistry registry, Set<Long> sizeHashReceiver, int version, boolean sepPW, ElementLoader.ResultCallback callback) {
    }

    /**
     * The counterpart of loadModelFields on export: it copies the id back only into ElementModel
     * instances.
     */
    public void saveElementId(Model model) {
        if (model != null && model instanceof ElementModel) {
            ElementModel elementModel = (ElementModel) model;
            elementModel.setElementId(getElementId());
        }
    }

    public boolean onTouch2(float x, float y) {
        return false;
    }

    /**
     * Offsets are relative to the parent's centre, and an axis the element cannot move along keeps
     * its old offset. The move is dropped when there is no view or parent.
     */
    public void moveBy(float dX, float dY) {
        if (this.view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (parent == null) {
            return;
        }
        int offsetH = view.getOffsetH();
        int offsetV = view.getOffsetV();

        float x = offsetH;
        if (isHorizontalTranslatable()) {
            x += dX;
        }

        float y = offsetV;
        if (isVerticalTranslatable()) {
            y += dY;
        }

        RectF boundRect = new RectF();
        float centerX = parent.getWidth() / 2f;
        float centerY = parent.getHeight() / 2f;
        float halfW = getView().getWidth() / 2f;
        float halfH = getView().getHeight() / 2f;
        // The element's own rectangle is mapped through the view matrix, so a rotated or scaled
        // element is checked by its transformed bounds.
        boundRect.set(0, 0, 2f * halfW, 2f * halfH);
        Matrix matrix = view.getMatrix();
        matrix.mapRect(boundRect);
        // For an unrotated, unscaled view 200 wide in a parent 1080 wide, an offset of 500 puts
        // the left edge at 540+500-100=940, leaving 140 px inside. An offset of 530 leaves 110 px,
        // so that move is rejected.
        boundRect.offset(centerX + x - halfW, centerY + y - halfH);
        // Reject the move if less than 120 px of the element would stay inside the parent
        if (parent.getHeight() - boundRect.top < 120 || boundRect.bottom < 120 || parent.getWidth() - boundRect.left < 120 || boundRect.right < 120) {
            return;
        }
        // Offsets are stored as truncated ints, so fractional parts of a drag are lost on each
        // call.
        if (isHorizontalTranslatable()) {
            view.setOffsetH((int) x);
        }
        if (isVerticalTranslatable()) {
            view.setOffsetV((int) y);
        }
        setChanged(true);
    }

    /**
     * Adds to the current rotation without limiting its range; snapping happens only in
     * snapRotation.
     */
    public void rotateBy(float angle) {
        float currentAngle = view.getRotation();
        currentAngle += angle;
        view.setRotation(currentAngle);
        setChanged(true);
    }

    public int getMinSize(int dimension) {
        return 0;
    }

    public int getMaxSize(int dimension) {
        return 0;
    }

    public boolean isSelectable() {
        return view.isSelectable();
    }

    public boolean isSelected() {
        return view.isSelected();
    }

    /**
     * The view's state is updated before the hook, so onSelected and onDeselected see the new
     * value.
     */
    public void setSelected(boolean isSelected) {
        this.view.setSelected(isSelected);
        if (isSelected) {
            onSelected();
        } else {
            onDeselected();
        }
    }

    public boolean isHorizontalTranslatable() {
        return view.isHorizontalTranslatable();
    }

    public boolean isVerticalTranslatable() {
        return view.isVerticallyTranslatable();
    }

    public boolean isScalable() {
        return view.isScalable();
    }

    public boolean isDiyEnabled() {
        return diyEnabled;
    }

    /**
     * Turning DIY mode off snaps a nearly straight element to the nearest quarter turn.
     */
    public void setDiyEnabled(boolean isDiyEnabled) {
        this.diyEnabled = isDiyEnabled;
        if (!isDiyEnabled) {
            snapRotation();
        }
    }

    // Snaps the rotation to a multiple of 90 degrees when it is within 3 degrees of one
    public final void snapRotation() {
        boolean snapped = false;
        // The fractional part of the angle is dropped before snapping.
        int rotation = (int) view.getRotation();
        // Moves negative angles into 0..359, so -88 becomes 272.
        while (rotation < 0) {
            rotation += 360;
        }
        int overlap = rotation % 90;
        // 272 has overlap 2 and becomes 270; 178 has overlap 88 and becomes 180. An exact multiple
        // has overlap 0, so it also counts as snapped and marks the element changed.
        if (overlap <= 3) {
            rotation -= overlap;
            snapped = true;
        } else if (overlap >= 87) {
            rotation = (rotation - overlap) + 90;
            snapped = true;
        }
        if (snapped) {
            view.setRotation(rotation);
            setChanged(true);
            view.postInvalidate();
        }
    }

    public void setVerticalTranslatable(boolean isTranslatable) {
        this.view.setVerticalTranslatable(isTranslatable);
    }

    public void setHorizontalTranslatable(boolean isTranslatable) {
        this.view.setHorizontalTranslatable(isTranslatable);
    }

    public void setScalable(boolean isScalable) {
        this.view.setScalable(isScalable);
    }

    /**
     * Same effect as setRotatable.
     */
    public void setRotatable2(boolean isRotatable) {
        this.view.setRotatable(isRotatable);
    }

    public void setRotatable(boolean isRotatable) {
        this.view.setRotatable(isRotatable);
    }

    public void setSelectable(boolean isSelectable) {
        this.view.setSelectable(isSelectable);
    }

    public void setDeleteButtonShown(boolean isShown) {
        if (isShown) {
            showButton(deleteButtonId);
        } else {
            hideButton(deleteButtonId);
        }
    }

    public boolean isDeleteButtonShown() {
        return isButtonVisible(deleteButtonId);
    }

    public void onSelected() {}
    public void onDeselected() {}

    public void onButtonAction(int btnId) {}

    public void showButton(int btnId) {
        this.view.showConfigButton(btnId);
    }

    public void hideButton(int btnId) {
        this.view.hideConfigButton(btnId);
    }

    public boolean isButtonVisible(int btnId) {
        return this.view.isConfigButtonVisible(btnId);
    }

    /**
     * Returns the id the view assigns, which showButton, hideButton and isButtonVisible take.
     */
    public int addButton(int resId, int gravity, Runnable action) {
        return this.view.addConfigButton(resId, gravity, action);
    }

    public void setChanged(boolean isChanged) {
        this.changed = isChanged;
    }

    public void setContainerCallback(ElementViewContainer.TouchEventHandler callback) {
        this.containerCallback = callback;
    }

    public ElementViewContainer.TouchEventHandler getContainerCallback() {
        return containerCallback;
    }

    /**
     * Content without layout params gets WRAP_CONTENT. The element view copies the content's width
     * and height, so MATCH_PARENT content makes the element fill its parent.
     */
    public void addContent(View content) {
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(layoutParams);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
        view.addView(content);
    }

    public void enablePasswordInput() {
    }

    public void disablePasswordInput() {
    }

    public void onFocusChanged(boolean focus) {
    }

    public int getLayerType() {
        return 1;
    }

    public StageView getListener() {
        return listener;
    }

    public StageView getStageView() {
        return getListener();
    }

    public void onSelect() {
    }

    public void onDeselect() {
    }

    /**
     * The listener is stored before the hook runs, so onAttached can already use getListener.
     */
    public final void attachListener(StageView listener) {
        this.listener = listener;
        onAttached(listener);
    }

    public final void detachListener() {
        // The hook runs while the listener is still set, and only then is it cleared.
        onDetached(listener);
        this.listener = null;
    }

    public void setBottomMargin(int value) {
        // Needs the view to have layout params already, as addContent sets them. They are replaced
        // with FrameLayout params of the same size, anchored to the bottom.
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, Gravity.BOTTOM);
        params.bottomMargin = value;
        getView().setLayoutParams(params);
    }
}
