/*
 * Abstract base for an element placed on a StageEditor canvas; it creates and wraps its own
 * ElementView and gives it a delete button that removes the element from the editor. Capability
 * flags (selectable, scalable, rotatable, translatable, stretchable) are stored on the view and
 * only forwarded here. Undo works in two steps: startDrag, saveTransform or recordTransform stores
 * a "before" Transform in the transform field. commitTransform or finishTransform then captures
 * the "after" state and records a TransformCommand, which needs attachEditor to have set the
 * editor. Subclasses override the empty hooks and createModelAtDepth, which returns null here.
 */
package app.editor.element;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.eidtor.element.ElementView;

import app.util.ScreenUtils;
import app.common.CacheHolder;
import app.common.KeyHolder;
import app.editor.panel.EditPanel;
import app.undo.TransformCommand;
import app.diary.StageEditor;
import app.ui.contract.EditView;

import java.util.Set;

public abstract class BaseElement {
    public StageEditor editor;
    public ElementView view;
    /**
     * Overwritten by the constructor argument.
     */
    public int type = 1;
    public Transform transform;
    /**
     * Stays -1 until setZIndex is called.
     */
    public int zIndex = -1;
    /**
     * Center in parent coordinates, refreshed only by updateCenter.
     */
    public int centerX;
    public int centerY;
    public boolean dirty;
    /**
     * Id of the delete tips button added in the constructor.
     */
    public int buttonId = -1;
    public EditPanel elementListener;
    public boolean dragging = false;

    public BaseElement(Context context, int type) {
        this.type = type;
        view = new ElementView(context, this);
        dirty = false;

        // 默认增加删除tips
        buttonId = addTipsButton(2131231162, Gravity.LEFT | Gravity.TOP, new Runnable() {
            @Override
            public void run() {
                // The editor is looked up when the button is tapped, not when it is created.
                getEditor().removeElement(BaseElement.this, true);
            }
        });
    }

    public static StageEditor getEditor(BaseElement baseElement) {
        return baseElement.editor;
    }

    public void updateCenter() {
        // The view's position plus its own center offset; for example x 100 and getCenterX 40 give
        // centerX 140.
        centerX = (int) (getView().getX() + getView().getCenterX());
        centerY = (int) (getView().getY() + getView().getCenterY());
    }

    public void postUpdateCenter() {
        // Posting waits until the view has run its pending layout, so the position and size being
        // read are current.
        getView().post(new Runnable() {
            @Override
            public void run() {
                updateCenter();
            }
        });
    }

    public void layoutCenteredHorizontally(final int top) {
        // Waits for a global layout so the measured width is known. For example, canvas 1080 and
        // measured width 400 give left 340, and y is top plus 50dp.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (BaseElement.this.getEditor() == null) {
                    // Returns before removing itself, so the listener stays registered and tries
                    // again on the next layout.
                    return;
                }

                int canvasWidth = getEditor().getCanvasWidth();
                int left = (canvasWidth - BaseElement.this.getView().getMeasuredWidth()) / 2;
                int y = top + ScreenUtils.dpToPx(50.0F);
                BaseElement.this.getView().setX(left);
                BaseElement.this.getView().setY(y);
                BaseElement.this.getView().requestLayout();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener makes the placement run only once.
                    BaseElement.this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    BaseElement.this.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void layoutAt(final int x, final int y) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When detached, the listener stays registered and applies x and y on a later
                // layout.
                if (BaseElement.this.getEditor() == null) {
                    return;
                }

                BaseElement.this.getView().setX(x);
                BaseElement.this.getView().setY(y);
                BaseElement.this.getView().requestLayout();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    BaseElement.this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    BaseElement.this.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        getView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Base elements put no minimum on width or height; subclasses may override.
     */
    public int getMinWidth(int size) {
        return 0;
    }

    public boolean isHorizontalTranslatable() {
        return view.isHorizontalTranslatable();
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getMinHeight(int size) {
        return 0;
    }

    public boolean isRotatable() {
        return view.isRotatable();
    }

    public boolean isScalable() {
        return view.isScalable();
    }

    public boolean isStretchable() {
        return view.isStretchable();
    }

    public boolean isSelectable() {
        return view.isSelectable();
    }

    /**
     * By default no point hits the element; subclasses that need hit testing override this.
     */
    public boolean hitTest(float x, float y) {
        return false;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isVerticalTranslatable() {
        return view.isVerticalTranslatable();
    }

    public boolean isStretched() {
        // Reports the stretchable flag, not whether a stretch has happened.
        return isStretchable();
    }

    public void onEditorAttached(StageEditor editor) {
    }

    public void onLoad() {
    }

    public void onEditorDetached(StageEditor editor) {
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void stopDragging() {
        this.dragging = false;
    }

    public void onZIndexChanged(int zIndex) {
    }

    public void onEditViewAttached(EditView editView) {
    }

    public void clearElementListener() {
        setElementListener(null);
    }

    /**
     * Default priority value; subclasses may return another.
     */
    public int getPriority() {
        return 3;
    }

    public void setEditable(boolean editable) {
    }

    public void onModelBound(BaseModel model, KeyHolder keyHolder, StageEditor editor) {
    }

    public BaseModel createModel(CacheHolder cacheHolder, Set<Integer> imageSet) {
        // Top-level model creation starts at depth 0. The base createModelAtDepth returns null, so
        // only subclasses produce models.
        return this.createModelAtDepth(cacheHolder, imageSet, 0);
    }

    public void setSize(float w, float h) {
    }

    public void refresh() {
        // Rotation is snapped first so the recorded "after" transform holds the snapped angle;
        // this needs an attached editor.
        normalizeRotation();
        commitTransform();
    }

    public void saveTransform() {
        transform = captureCurrentTransform();
    }

    public BaseModel createModelAtDepth(CacheHolder cacheHolder, Set<Integer> imageSet, int depth) {
        return null;
    }

    /**
     * Gives the child WRAP_CONTENT params if it has none, moves it out of any old parent, and
     * sizes the element view to the child's width and height before adding it.
     */
    public void addChildView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }

        // A view can have only one parent, and addView throws otherwise.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams elementLp = this.view.getLayoutParams();
        if (elementLp != null) {
            elementLp.width = lp.width;
            elementLp.height = lp.height;
        } else {
            elementLp = new ViewGroup.LayoutParams(lp.width, lp.height);
        }
        this.view.setLayoutParams(elementLp);
        this.view.addView(view);
    }

    public void setHorizontalTranslatable(boolean translatable) {
        view.setHorizontalTranslatable(translatable);
    }

    public int addTipsButton(int iconResId, int gravity, Runnable runnable) {
        return view.addTipsButton(iconResId, gravity, runnable);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setTipsMessage(String msg) {
        view.setTipsMsg(msg);
    }

    public final void attachEditor(StageEditor editor) {
        // The editor is set before the hook runs, so overrides can already use getEditor.
        this.editor = editor;
        onEditorAttached(editor);
    }

    /**
     * Snaps the rotation to the nearest multiple of 90 degrees when it is within 3 degrees. For
     * example, -92.5 truncates to -92 and wraps to 268; 268 % 90 = 88, which is at least 87, so
     * the result is 270. 182 has remainder 2 and becomes 180, while 45 is left unchanged.
     */
    public void normalizeRotation() {
        int rotation;
        boolean shouldSetRotation;

        // bring the angle into the non-negative range
        for (rotation = (int) this.view.getRotation(); rotation < 0; rotation += 360) {
        }
        shouldSetRotation = false;
        int remain = rotation % 90;
        if (remain <= 3) {
            shouldSetRotation = true;
            rotation = rotation - remain;
        } else if (remain >= 87) {
            shouldSetRotation = true;
            rotation = rotation - remain + 90;
        }

        if (shouldSetRotation) {
            view.setRotation(rotation);
            // postInvalidate allows a redraw request from any thread.
            this.view.postInvalidate();
        }
    }

    public void setRotatable(boolean rotatable) {
        view.setRotatable(rotatable);
    }

    public void hideTipsButton(int buttonId) {
        view.hideTipsButton(buttonId);
    }

    public Context getContext() {
        return this.getView().getContext();
    }

    public Context getContext3() {
        return getContext();
    }

    public Resources getResources3() {
        return getContext().getResources();
    }

    public void setTipsButtonVisible(boolean visible) {
        if (visible) {
            this.showTipsButton(buttonId);
        } else {
            this.hideTipsButton(buttonId);
        }
    }

    public void rotateBy(float angle) {
        // NaN is ignored so it cannot spread into the view's rotation.
        if (Float.isNaN(angle)) {
            return;
        }

        float rotation = view.getRotation() + angle;
        // Values past ±360 are wrapped and keep their sign: 350 + 20 = 370 becomes 10, and -370
        // becomes -10. Exactly 360 is kept.
        if (rotation > 360f || rotation < -360f) {
            rotation = rotation % 360f;
        }
        view.setRotation(rotation);
        // Marked dirty whenever the rotation changes, even if the caller passed 0.
        setDirty(true);
    }

    public EditPanel getElementListener() {
        return elementListener;
    }

    public void setElementListener(EditPanel listener) {
        elementListener = listener;
    }

    public void commitTransform() {
        // The "before" state is whatever was stored last in transform by startDrag, saveTransform
        // or recordTransform, so one of those should run first.
        Transform newTransform = captureCurrentTransform();
        TransformCommand command = new TransformCommand(this, transform, newTransform);
        editor.recordCommand(command);
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public final void detachEditor() {
        // The hook still sees the old editor, which is cleared only afterwards.
        this.onEditorDetached(editor);
        editor = null;
    }

    public void setScalable(boolean scalable) {
        view.setScalable(scalable);
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setSelectable(boolean selectable) {
        view.setSelectable(selectable);
    }

    public int getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
        // Selecting ends any drag in progress, and deselecting drops the EditPanel listener.
        if (selected) {
            stopDragging();
        } else {
            clearElementListener();
        }
    }

    public ElementView getView() {
        return view;
    }

    public void setStretch(boolean stretch) {
        view.setStretch(stretch);
    }

    public void showTipsButton(int buttonId) {
        view.showTipsButton(buttonId);
    }

    public float getHeight() {
        return view.getHeight();
    }

    public void applyTransform(Transform transform) {
        // Left and top are truncated to int. setSize does nothing in the base class, and setLeft2
        // and setTop2 mark the element dirty.
        setLeft2(((int) transform.getLeft()));
        setTop2(((int) transform.getTop()));
        setSize(transform.getWidth(), transform.getHeight());
        view.setRotation(transform.getRotate());
        view.requestLayout();
    }

    public Transform getTransform() {
        return transform;
    }

    public void setVerticalTranslatable(boolean translatable) {
        view.setVerticalTranslatable(translatable);
    }

    public void setLeft2(float x) {
        view.setX(x);
        dirty = true;
    }

    public void setTop2(float y) {
        view.setY(y);
        dirty = true;
    }

    public Resources getResources() {
        return this.getContext().getResources();
    }

    public void commit() {
        commitTransform();
    }

    public float getRotation() {
        return view.getRotation();
    }

    public void recordTransform() {
        transform = captureCurrentTransform();
    }

    public StageEditor getEditor() {
        return editor;
    }

    public void moveBy(float x, float y) {
        // Nothing moves if the element is not selectable, has no view, or is not yet in a parent.
        if (!this.isSelectable()) {
            return;
        }

        if (view == null) {
            return;
        }
        ViewGroup parent = ((ViewGroup) view.getParent());
        if (parent == null) {
            return;
        }

        // Each axis moves only when it is allowed; a disallowed axis ignores its delta.
        if (this.isHorizontalTranslatable()) {
            float xPosition = this.view.getX();
            this.view.setX(x + xPosition);
        }
        if (this.isVerticalTranslatable()) {
            float yPosition = this.view.getY();
            this.view.setY(y + yPosition);
        }

        this.view.requestLayout();
        // The parent is relaid out too, so the container reflects the new child position.
        parent.requestLayout();
        this.setDirty(true);
    }

    public Transform captureCurrentTransform() {
        // Left and top come from the view's x and y, which include translation; width and height
        // are the laid-out size.
        Transform transform = new Transform();
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());
        transform.setRotate(getRotation());
        return transform;
    }

    public void finishTransform() {
        // Does the same recording as commitTransform, then refreshes the cached center and ends
        // the drag.
        Transform newTransform = captureCurrentTransform();
        TransformCommand command = new TransformCommand(this, transform, newTransform);
        editor.recordCommand(command);
        updateCenter();
        dragging = false;
    }

    public float getWidth() {
        return view.getWidth();
    }

    public void startDrag() {
        // Records the "before" state that finishTransform later pairs with the final state.
        transform = captureCurrentTransform();
        dragging = true;
    }

    public float getLeft() {
        return view.getX();
    }

    public float getTop() {
        return view.getY();
    }
}
