/*
 * Connects an edit fragment to a StageEditor that holds the stage's elements, with a TouchHandler
 * turning gestures into element changes. initTouch must run before most methods here, because it
 * creates the touch handler, installs it on the fragment's stage view and then builds the
 * controller with this editor as its listener. StageEditor callbacks flow back through this class
 * to the fragment and the touch handler, such as selection, canvas resizing and stage changes.
 * Subclasses supply model loading, the lifecycle hooks and the reaction to element updates.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;
import com.elrebex.note.eidtor.element.ElementViewContainer;
import com.elrebex.note.eidtor.elementmenu.PaintEditMenu;

import app.AppConfig;
import app.editor.element.BaseElement;
import app.editor.element.PaintElement;
import app.editor.element.PhotoStickerView;
import app.editor.element.StickerView;
import app.editor.element.TextElementView;
import app.editor.panel.ColorPanel;
import app.editor.panel.EditPanel;
import app.editor.panel.FontSizePanel;
import app.editor.panel.TransformPanel;
import app.diary.StageEditor;
import app.ui.contract.EditView;
import app.ui.contract.MaterialView;
import app.util.ScreenUtils;

/**
 * Base editor that wires the stage, the touch handling and the element menus
 */
abstract public class EditorBase implements StageEditor.StageListener, MaterialView {
    public EditView editFragment;
    public Context context;
    /**
     * Created by initController and null until then; nearly every method below dereferences it.
     */
    public StageEditor elementController;
    /**
     * Set only by initTouch; setTouchEnabled and onSelectionChanged fail if it is still null.
     */
    public TouchHandler touchHandler;
    /**
     * Set by attachContainer, which must run before onCanvasSizeChanged, since that method resizes
     * this view.
     */
    public ViewGroup container;

    public EditorBase(EditView fragment) {
        editFragment = fragment;
        // The context is taken once, from the fragment's activity at construction time.
        context = fragment.getActivity();
    }

    public abstract void onViewCreated(View view);

    public boolean tryLoad(DiaryModel model) {
        // A plain load is a loadModel call with the empty flag set to false.
        return loadModel(model, false);
    }

    /**
     * Handle model creation
     */
    public abstract boolean loadModel(DiaryModel model, boolean empty);

    public void onEditChanged() {
        editFragment.showGuide();
    }

    /**
     * Change touch sensitivity
     */
    public void setTouchEnabled(boolean slow) {
        // Despite the method's name, this only toggles slow mode: when true, the handler scales
        // finger movement by 0.2 before applying it.
        touchHandler.setSlowMode(slow);
    }

    public void setIndex(int index) {
        elementController.setCanvasHeight(index);
    }

    /**
     * Sizes the container to the canvas and adds the row placeholders
     */
    public void attachContainer(ViewGroup container) {
        this.container = container;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Adds 10 dp of room below the canvas, the same margin onCanvasSizeChanged applies, so
        // both paths produce the same container height.
        lp.height = elementController.getCanvasHeight() + ScreenUtils.dpToPx(10.0F);
        container.setLayoutParams(lp);

        // Placeholders are added only after the container has been sized.
        addPlaceholderViews(container);
    }

    public void attachElementView(ViewGroup elementContainer) {
        ViewGroup.LayoutParams lp = elementContainer.getLayoutParams();
        // The element layer is sized exactly to the canvas, without the extra 10 dp that the outer
        // container gets.
        lp.width = elementController.getCanvasWidth();
        lp.height = elementController.getCanvasHeight();
        elementContainer.setLayoutParams(lp);

        // Android refuses to add a view that already has a parent, so this should run once for
        // each controller container.
        elementContainer.addView(elementController.getContainer());
    }

    public final void selectElement(BaseElement element) {
        elementController.setSelected(element);
    }

    public void onElementUpdated(BaseElement element) {
        // TouchHandler calls this after scaling, rotating or stretching, so the fragment receives
        // each updated element.
        editFragment.addElement(element);
    }

    @Override
    public void attachSelector(BaseElement element) {
        elementController.setSelected(element);
    }

    @Override
    public void detachSelector(BaseElement element) {
        if (element != null) {
            // Re-centres the element horizontally at the stage's current vertical scroll before
            // handing it back to the controller.
            element.layoutCenteredHorizontally(editFragment.getStageView().getScrollY());
            elementController.addElement(element);
        }
    }

    public abstract void onElementUpdate(BaseElement element);

    public void applyElementSize(BaseElement element, int w, int h) {
        if (element != null) {
            element.layoutAt(w, h);
            elementController.addElement(element);
        }
    }

    @Override
    public BaseElement getSelector() {
        return elementController.getSelectedElement();
    }

    public final void addPlaceholderViews(ViewGroup container) {
        // Adds ten placeholder rows labelled 1 to 10, each 20 dp tall. Its top margin is one row
        // height per index minus 10 dp, which centres it on the row boundary. With a 100 px row
        // and 10 dp equal to 20 px, the first placeholder spans 80 to 120 px.
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_placeholder, null);
            TextView tipsTextView = view.findViewById(R.id.tv_tips);
            tipsTextView.setText(String.format(context.getString(R.string.item_placeholder_tips_format), i + 1));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20.0F));
            layoutParams.topMargin = AppConfig.getRowHeight() * (i + 1) - ScreenUtils.dpToPx(10.0F);
            container.addView(view, layoutParams);

            // Also sets the top directly, so the view has its position before the next layout
            // pass.
            view.setTop(layoutParams.topMargin);
        }
    }

    @Override
    public StageEditor getDataSource() {
        return elementController;
    }

    @Override
    public void onCanvasSizeChanged(int width, int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Uses the same 10 dp margin as attachContainer; this requires attachContainer to have
        // stored the container first.
        lp.height = height + ScreenUtils.dpToPx(10.0F);
        container.setLayoutParams(lp);
    }

    @Override
    public void onStageChanged() {
        editFragment.undoAction();
    }

    @Override
    public void onElementAdded(BaseElement el) {

    }

    @Override
    public void onSelectionChanged(BaseElement element) {
        // The touch handler is updated first, so its selected element already matches when the
        // fragment and the subclass are notified.
        touchHandler.setSelectedElement(element);

        editFragment.selectElement(element);
        onElementUpdate(element);
    }

    public void onEditFinished() {
        editFragment.hideGuide();
    }

    public void onElementMoved(BaseElement selectedElement, float dx, float dy) {
        editFragment.moveElement(selectedElement, dx, dy);
    }

    @Override
    public void onElementRemoved(BaseElement el) {

    }

    /**
     * Empty hook that TouchHandler calls when the already selected element is tapped again.
     */
    public void onElementEdited(BaseElement element, boolean newElement) {

    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setSelector(BaseElement probing) {
        // A null argument does nothing; otherwise the element replaces its entry in the
        // controller, and its edit panel, if any, is hidden.
        if (probing != null) {
            elementController.replaceElement(probing);
            EditPanel menu = probing.getElementListener();
            if (menu != null) {
                menu.onHide();
            }
        }
    }

    /**
     * Checks run in this order and the first matching type wins; any other element gets no menu.
     */
    public EditPanel createElementMenu(BaseElement probing) {
        if (probing instanceof StickerView) {
            return new ColorPanel(editFragment);
        }

        if (probing instanceof TextElementView) {
            return new FontSizePanel(editFragment);
        }
        if (probing instanceof PhotoStickerView) {
            return new TransformPanel(editFragment);
        }

        if (probing instanceof PaintElement) {
            return new PaintEditMenu(editFragment);
        }

        return null;
    }

    public ElementViewContainer getElementView() {
        return elementController.getContainer();
    }


    public final void initTouch(int index) {
        // The handler is installed on the stage view before the controller exists, so initTouch
        // must finish before touches reach it.
        touchHandler = new TouchHandler(this);
        editFragment.getStageView().setTouchEventHandler(touchHandler);

        initController(index);
    }

    public final void initController(int index) {
        elementController = new StageEditor(context, AppConfig.getPlatformConfig(),
                AppConfig.getSizeConfig(index));
        // Starts the controller in edit mode 0 and registers this editor, so the StageListener
        // callbacks arrive here.
        elementController.setEditMode(0);
        elementController.setListener(this);
    }

    public boolean isEditing() {
        // True only for stage index 1; TouchHandler uses this to allow touches on paint elements
        // only.
        return editFragment != null && editFragment.getStageIndex() == 1;
    }

    public void onPause() {}

    public void onResume() {}


    public abstract void onModelBound(DiaryModel model);

    public abstract void onModelAttached(DiaryModel model);

    public abstract void onDiaryLoaded(DiaryModel diary);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onModelChanged(DiaryModel diary);


    public void bindTo(BaseElement element) {
        // TouchHandler calls this on a double tap of the already selected element.
        element.onEditViewAttached(editFragment);
    }
}
