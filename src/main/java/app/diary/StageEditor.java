/*
 * Holds the editable state of one diary page: an ordered list of elements mirrored as child views
 * of an ElementViewContainer, the current selection, the canvas size and scale, and a command
 * history for undo and redo. restore2 rebuilds elements from a saved StageModel by reflection, and
 * buildStageModel turns the current elements back into a StageModel, putting type-128 elements
 * into a separate brush list. Insertion, removal and reordering keep the element list and the
 * container's child order in step, set the modified flag, notify the optional StageListener and,
 * when asked, push an undoable command. Screenshot methods render the background view and the
 * container's parent into a bitmap and write it as JPEG under the draft's auto-save directory.
 */
package app.diary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.CanvasSize;
import com.elrebex.m_model.serializeModel.PaintData;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.StageData;
import com.elrebex.m_model.serializeModel.StageModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.R;
import com.elrebex.note.eidtor.element.ElementView;
import com.elrebex.note.eidtor.element.ElementViewContainer;
import com.elrebex.note.ui.edit.BackgroundImageView;

import app.AppConfig;
import app.common.CacheHolder;
import app.common.DraftPaths;
import app.common.IndexComparator;
import app.common.KeyHolder;
import app.common.KeyedHolder;
import app.editor.element.BaseElement;
import app.editor.element.PaintElement;
import app.editor.element.PhotoStickerView;
import app.editor.element.TextElementView;
import app.undo.CommandHistory;
import app.undo.EditCommand;
import app.undo.ImageUrlCommand;
import app.undo.LayerIndexCommand;
import app.undo.VisibilityCommand;
import app.undo.VisibilityGroupCommand;
import app.user.UserManager;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import rx.Emitter;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class StageEditor {
    /**
     * Stack of EditCommands fed through recordCommand; undo, redo, canUndo and canRedo delegate to
     * it.
     */
    public CommandHistory undoManager;
    /**
     * Host view for the element views; insertElement, moveElementTo, reorderByZ and bringToFront
     * keep its child order equal to the order of elements.
     */
    public ElementViewContainer container;
    public int canvasWidth, canvasHeight;
    /**
     * Random per instance unless setUuid replaces it; it names the draft folder and the diary
     * subdirectory used to read and write element files.
     */
    public String uuid;
    public String displayName;
    public Context context;

    /**
     * Back-to-front stack; a position here matches the child index in container and is written as
     * each model's index when saving.
     */
    public LinkedList<BaseElement> elements = new LinkedList<>();
    public BaseElement selectedElement;
    /**
     * Starts at -1 so the first setEditMode call, with any real mode, differs and applies its
     * change.
     */
    public int editMode = -1;
    /**
     * Counter that assignLayer advances to hand out z-indexes not already held by an element;
     * nothing here lowers it.
     */
    public int nextLayer = 0;
    /**
     * Stage-level dirty flag; isModified also takes each element's own dirty flag into account.
     */
    public boolean modified = false;

    /**
     * Ratio of the screen width to the width a stage was saved with, set by updateScale during
     * restore2; 1 until then.
     */
    public float scale = 1;
    public String platform;
    public StageListener listener; // may be null
    /**
     * Last bitmap made by captureScreenshot; saveScreenshotToAlbum writes it and releaseAll
     * recycles it.
     */
    public Bitmap screenshotBitmap;

    /**
     * Callbacks for the host screen; every call site here checks the listener for null first.
     */
    public interface StageListener {
        void onStageChanged();

        /**
         * Queried by buildStageModel so the saved stage carries the wallpaper the user chose.
         */
        WallpaperModel getWallpaper();

        void onCanvasSizeChanged(int width, int height);

        void onSelectionChanged(BaseElement element);

        void onElementRemoved(BaseElement element);

        void onElementAdded(BaseElement element);
    }

    /**
     * The canvas size given here is overwritten by restore2 when a saved stage is loaded.
     */
    public StageEditor(Context context, int canvasWidth, int canvasHeight) {
        this.context = context;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        container = new ElementViewContainer(this.context);
        uuid = UUID.randomUUID().toString();
        undoManager = new CommandHistory();
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 草稿文件夹名
     */
    public String getDraftName() {
        return getUuid();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDisplayName() {
        // Falls back to the uuid when no display name is set or it is empty.
        return TextUtils.isEmpty(displayName) ? getUuid() : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Clearing the flag also clears every element's dirty flag, so isModified returns false right
     * after; setting it to true leaves the elements untouched.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        if (!modified) {
            for (BaseElement element : elements) {
                element.setDirty(false);
            }
        }
    }

    /**
     * True if the stage flag is set or any element reports itself dirty.
     */
    public boolean isModified() {
        boolean isModified = modified;
        for (BaseElement element : elements) {
            if (element.isDirty()) {
                isModified = true;
            }
        }
        return isModified;
    }

    /**
     * Rebuilds the stage from a saved model: rescales the canvas to the screen width, resizes the
     * container's parent, then creates one element per saved model in index order. Returns false
     * only for a null stageModel; elements that fail to build are skipped and loading goes on.
     * diaryModel must not be null, since its restoreType is read at the end.
     */
    public boolean restore2(StageModel stageModel, DiaryModel diaryModel) {
        if (stageModel == null) {
            return false; // indicate this failed
        }
        setPlatform(stageModel.getPlatform());
        StageData stageData = stageModel.getData();

        CanvasSize canvasData = stageData.getCanvasSize();
        int oldCanvasWidth = canvasData.getWidth();
        int oldCanvasHeight = canvasData.getHeight();
        // Example: a saved width of 720 on a 1080 px screen gives scale 1.5, so a saved height of
        // 2000 becomes ceil(3000) = 3000.
        updateScale(oldCanvasWidth);
        canvasWidth = ScreenUtils.getScreenWidth();
        canvasHeight = (int) Math.ceil(oldCanvasHeight * getScale());
        // 如果是非Vip，则限制画板最大高度为5页
        if (!UserManager.getInstance().isVip()) {
            int maxHeight = AppConfig.getPageUnit() * 5;
            canvasHeight = Math.min(canvasHeight, maxHeight);
        }
        // Resizes the view that holds the container, when it is a ViewGroup, so its area matches
        // the new canvas size; a container without such a parent is left as is.
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            ViewGroup.LayoutParams params = group.getLayoutParams();
            params.width = canvasWidth;
            params.height = canvasHeight;
            group.setLayoutParams(params);
        }

        // Start restoring
        String baseDir = StoragePaths.getDiarySubDir(getUuid());
        // Element files are looked up relative to the diary subdirectory for this uuid.
        KeyHolder holder = new KeyHolder(baseDir);


        List<PaintData> brush = stageData.getBrush();
        List<BaseModel> content = stageData.getContent();
        if (brush != null) {
            // Brush entries are merged into the content list itself, so sorting by saved index
            // restores the stacking of strokes and stickers in one order.
            content.addAll(brush);
        }
        Collections.sort(content, new IndexComparator());

        for (BaseModel model : content) {
            if (model != null) {
                // Maps the saved type to an element class; unknown types are reported with a toast
                // and skipped so the rest of the stage still loads.
                Class<? extends BaseElement> elementClass = (Class<? extends BaseElement>) ElementTypes.classForType(model.getType());
                if (elementClass == null) {
                    ToastUtils2.show("Count not find ElementClass for type:" + model.getType());
                    continue;
                }
                ToastUtils2.log("Stage", "restore type: " + model.getType() + " restore class: " + elementClass.getName());
                try {
                    // Each element class needs a public constructor taking a Context; any
                    // reflection or binding exception is printed and that element is skipped,
                    // though it stays attached if the failure came from onModelBound.
                    Constructor<? extends BaseElement> ctor = elementClass.getConstructor(Context.class);
                    BaseElement el = ctor.newInstance(this.context);

                    // Attached before binding so the element already has its editor and z-index;
                    // recordCommand false keeps restoring out of the undo history.
                    attachElement(el, false);
                    el.onModelBound(model, holder, this);
                    // Binding a model would otherwise count as an edit; clearing dirty lets a
                    // freshly restored stage report itself unmodified.
                    el.setDirty(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils2.show("Stage restore() $foreach list , one of basemodel is null");
            }
        }


        // 触发画板大小变化事件
        if (listener != null) {
            listener.onCanvasSizeChanged(canvasWidth, canvasHeight);
        }

        // 设置默认修改状态
        modified = diaryModel.restoreType == 2;

        return true;
    }

    /**
     * Snapshots the stage for saving. The page count is the measured container height divided by
     * the page unit, truncated: 4500 px with a unit of 1000 gives 4. Element files are written
     * through a CacheHolder rooted at the auto-save directory, and all elements share one
     * usedCaches set.
     */
    public StageModel buildStageModel(int targetWidth, int saveType) {
        String baseDir = DraftPaths.getAutoSaveDir(getUuid());
        StageData stageData = new StageData();
        int page = (container.getMeasuredHeight() / AppConfig.getPageUnit());
        stageData.setPage(page);
        CanvasSize canvasSize = new CanvasSize();
        canvasSize.setWidth(container.getMeasuredWidth());
        canvasSize.setHeight(container.getMeasuredHeight());
        stageData.setCanvasSize(canvasSize);

        CacheHolder holder = new CacheHolder(new KeyedHolder(baseDir));
        Set<Integer> usedCaches = new HashSet<>();
        List<BaseModel> contentModels = new ArrayList<>();
        List<BaseElement> prevContentModels = new LinkedList<>(elements);

        List<PaintData> brushModels = new ArrayList<>();

        for (int index = 0; index < prevContentModels.size(); index++) {
            BaseElement element = prevContentModels.get(index);
            // 固定图层和画笔图层不作为图贴保存，画笔单独保存
            if (element.getType() == 512 || element.getType() == 8 || element.getType() == 128) {
                if (element.getType() == 128) {
                    // The index recorded is the position among all elements, skipped ones
                    // included, so brush and content indexes share one ordering for restore2 to
                    // sort.
                    BaseModel model = element.createModelAtDepth(holder, usedCaches, targetWidth);
                    if (model != null) {
                        model.setIndex(index);
                        brushModels.add((PaintData) model);
                    }
                }
                continue;
            }
            // A null model is dropped, and its index number is simply not used.
            BaseModel model = element.createModelAtDepth(holder, usedCaches, targetWidth);
            if (model != null) {
                model.setIndex(index);
                contentModels.add(model);
            }
        }

        // 保存画笔模型
        stageData.setBrush(brushModels);

        // 保存图贴模型
        stageData.setContent(contentModels);

        // 获取用户选择背景
        WallpaperModel wallpaperModel = listener != null ? listener.getWallpaper() : null;
        // Null when no listener is set, so the model is saved without a wallpaper.
        stageData.setWallpaper(wallpaperModel);

        StageModel stageModel = new StageModel();
        stageModel.setType(saveType);
        // getAppVersion returns null when the package lookup fails.
        stageModel.setAppVersion(getAppVersion());
        stageModel.setData(stageData);

        return stageModel;
    }

    /**
     * Reads versionName from the package manager; any failure is printed and yields null rather
     * than an exception.
     */
    public final String getAppVersion() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns slot page units minus the name-card height, which setPhotoAt uses as the top of a
     * wallpaper photo. Example: unit 1000, slot 2 and a 120 px name card give 1880.
     */
    public final int calcSlotWidth(int slot) {
        int namecardHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.banner_name_card_height);
        return AppConfig.getPageUnit() * slot - namecardHeight;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * The 1.0f factor forces float division. Example: an original width of 720 on a 1080 px screen
     * sets scale to 1.5.
     */
    public final void updateScale(float originalCanvasWidth) {
        this.scale = 1.0f * ScreenUtils.getScreenWidth() / originalCanvasWidth;
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }

    public void undo() {
        undoManager.undo();
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public void redo() {
        undoManager.redo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    /**
     * Mode 0 maps to container mode 1 and every other mode to container mode 0; each element then
     * gets onZIndexChanged with the new mode. Passing the current mode again does nothing.
     */
    public void setEditMode(int mode) {
        if (this.editMode != mode) {
            this.editMode = mode;
            int viewContainerMode = (mode == 0) ? 1 : 0;
            this.container.setMode(viewContainerMode);
            for (BaseElement element : elements) {
                element.onZIndexChanged(editMode);
            }
        }
    }

    /**
     * Makes every text element reload its typeface when text editing ends.
     */
    public void stopTextEditing() {
        for (BaseElement element : elements) {
            if (element instanceof TextElementView) {
                TextElementView textElement = (TextElementView) element;
                textElement.reloadTypeface();
            }
        }
    }

    public BaseElement getSelectedElement() {
        return selectedElement;
    }

    /**
     * Deselects the previous element before selecting the new one, so at most one element shows as
     * selected; null just clears the selection. The listener is told even when the selection is
     * unchanged.
     */
    public void setSelected(BaseElement element) {
        if (selectedElement != null) {
            selectedElement.setSelected(false);
        }
        selectedElement = element;
        if (selectedElement != null) {
            selectedElement.setSelected(true);
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedElement);
        }
    }

    public void selectElement(BaseElement element) {
        setSelected(element);
    }

    public void addElement(BaseElement elementView) {
        addElementAt(elementView, -1, true);
    }

    /**
     * Marks the stage modified and notifies the listener with the current width; nothing is
     * recorded for undo.
     */
    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
        modified = true;
        if (listener != null) {
            listener.onCanvasSizeChanged(canvasWidth, canvasHeight);
        }
    }

    /**
     * Invalid commands are dropped: they are neither pushed nor reported as a stage change.
     * execute and addCommand both come down to this.
     */
    public void recordCommand(EditCommand command) {
        if (command.isValid()) {
            undoManager.push(command);
            if (listener != null) {
                listener.onStageChanged();
            }
        }
    }

    public void execute(EditCommand command) {
        recordCommand(command);
    }

    public void addCommand(EditCommand command) {
        recordCommand(command);
    }

    /**
     * A negative zIndex, such as the -1 used by addElement, asks assignLayer for a free layer;
     * recordCommand decides whether the insertion is undoable. Views without layout params get
     * WRAP_CONTENT on both axes.
     */
    public void addElementAt(BaseElement elementView, int zIndex, boolean recordCommand) {
        ViewGroup.LayoutParams params = elementView.getView().getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        insertElement(elementView, params, zIndex, recordCommand);
    }

    /**
     * Does nothing if the element is already present. The list position comes from findInsertIndex
     * by priority and the view goes to the same child index so drawing order matches the list; a
     * view still inside another parent is removed from it first, as a view can have only one
     * parent.
     */
    public void insertElement(BaseElement element, ViewGroup.LayoutParams params, int zIndex,
                              boolean recordCommand) {
        if (elements.contains(element)) {
            return;
        }
        int index = findInsertIndex(element);
        elements.add(index, element);
        if (zIndex >= 0) {
            element.setZIndex(zIndex);
        } else {
            assignLayer(element);
        }
        ElementView view = element.getView();
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        // When the container has no child at that index yet, the view is appended instead of
        // inserted past the end.
        if (container.getChildCount() <= index) {
            container.addView(view, params);
        } else {
            container.addView(view, index, params);
        }
        // Offsets come from the element's minimum size for the current canvas; the view is then
        // measured and laid out at once instead of waiting for a layout pass.
        view.setOffsetH(element.getMinWidth(getCanvasWidth()));
        view.setOffsetV(element.getMinHeight(getCanvasHeight()));
        container.measureElement(view);
        container.layoutElement(view);
        element.onZIndexChanged(editMode);
        // attachEditor runs only after the view is in place, so the element sees itself both in
        // the list and in the container.
        element.attachEditor(this);
        if (listener != null) {
            listener.onElementAdded(element);
        }
        // Adding a type-512 element does not mark the stage modified; any other type does.
        if (element.getType() != 512) {
            modified = true;
        }
        if (recordCommand) {
            // Records a VisibilityCommand with false and the list index, the counterpart of the
            // true command that removeElement records.
            recordCommand(new VisibilityCommand(element, this, false, index));
        }
    }

    /**
     * Re-measures and lays out the element's view in place; a null element is ignored. When the
     * element is in the list it is stored back at the index indexOf finds.
     */
    public void replaceElement(BaseElement element) {
        if (containsElement(element)) {
            int index = elements.indexOf(element);
            elements.set(index, element);
        }
        if (element != null) {
            ElementView view = element.getView();
            container.measureElement(view);
            container.layoutElement(view);
        }
    }

    /**
     * Returns the position after the last element whose priority is at most the new one's, so
     * equal priorities stack in insertion order. Example: priorities [0, 1, 1, 3] and a new
     * priority of 1 give index 3.
     */
    public final int findInsertIndex(BaseElement element) {
        int index = 0;
        while (index < elements.size() && elements.get(index).getPriority() <= element.getPriority()) {
            index++;
        }
        return index;
    }

    /**
     * Types 512 and 8 are the fixed layers that sendBackward and bringForward step over. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public final boolean isFixedAt(int index) {
        return (
                elements.get(index).getType() == 512 ||
                        elements.get(index).getType() == 8
        );
    }

    /**
     * Same as addElementAt with an automatic layer; restore2 calls it with recordCommand false.
     */
    public void attachElement(BaseElement element, boolean recordCommand) {
        this.addElementAt(element, -1, recordCommand);
    }

    /**
     * Moves within both the list and the container without recording a command, so callers record
     * their own. Unknown elements and negative targets are ignored; a target past the end is
     * clamped after removal. Example: in a list of 5, moving index 1 to 10 removes it, clamps 10
     * to 4 and appends it.
     */
    public void moveElementTo(BaseElement element, int index) {
        int indexOfElement = elements.indexOf(element);
        if (indexOfElement < 0) {
            return;
        }
        if (indexOfElement != index) {
            if (index < 0) {
                return;
            }
            elements.remove(indexOfElement);
            index = Math.min(index, elements.size());
            elements.add(index, element);
            ElementView view = element.getView();
            container.removeView(view);
            container.addView(view, index);
            modified = true;
        }
    }

    /**
     * Collects every PhotoStickerView flagged as wallpaper, in stacking order.
     */
    public List<PhotoStickerView> getSlotElements() {
        List<PhotoStickerView> slots = new ArrayList<>();
        for (BaseElement element : elements) {
            if (!(element instanceof PhotoStickerView)) {
                continue;
            }
            PhotoStickerView firstSlot = (PhotoStickerView) element;

            if (firstSlot.isWallpaper()) {
                slots.add(firstSlot);
            }
        }
        return slots;
    }

    /**
     * Test if the element is associated with this editor.
     */
    public boolean containsElement(BaseElement element) {
        return elements.contains(element);
    }

    /**
     * Searches from the top of the stack down, so the frontmost text element is selected; nothing
     * changes when there is none.
     */
    public void selectLastTextElement() {
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElement element = elements.get(i);
            if (element instanceof TextElementView) {
                setSelected(element);
                break;
            }
        }
    }

    /**
     * Keeps an existing non-negative z-index. Otherwise tries nextLayer and, if any element
     * already holds it, advances and retries; nextLayer ends one past the value given. Example:
     * with nextLayer 2 and z-indexes 2 and 3 taken, the element gets 4 and nextLayer becomes 5.
     */
    public final void assignLayer(BaseElement element) {
        if (element.getZIndex() >= 0) {
            return;
        }
        boolean foundConflict;
        do {
            foundConflict = false;
            for (BaseElement item : elements) {
                if (item.getZIndex() == nextLayer) {
                    foundConflict = true;
                    break;
                }
            }
            if (!foundConflict) {
                element.setZIndex(nextLayer);
            }
            ++nextLayer;
        } while (foundConflict);
    }

    /**
     * Steps down from the element's position past fixed layers, stopping at index 0, and allows
     * the move only when the element's priority does not exceed that of the element reached.
     * Example: in [A, fixed, B], B at index 2 is compared with A at index 0. Elements at the
     * bottom or not in the list cannot move back.
     */
    public boolean canSendBackward(BaseElement element) {
        int index = elements.indexOf(element);
        if (index == -1 || index <= 0) {
            return false;
        }
        do {
            index -= 1;
        } while (index != 0 && isFixedAt(index));
        return (element.getPriority() <= elements.get(index).getPriority());
    }

    /**
     * Finds the target with the same step as canSendBackward, moves the element there and records
     * the old and new positions for undo.
     */
    public void sendBackward(BaseElement element) {
        if (!canSendBackward(element)) {
            return;
        }
        int current = elements.indexOf(element);
        int targetIndex = current;
        do {
            targetIndex -= 1;
        } while (targetIndex != 0 && isFixedAt(targetIndex));
        if (current == targetIndex) {
            return;
        }
        moveElementTo(element, targetIndex);
        recordCommand(new LayerIndexCommand(element, current, targetIndex));
    }

    /**
     * Returns the position of the first element with the same priority as the given one, or
     * elements.size() when none has it; reorderByZ uses it as the target slot.
     */
    public final int indexOfElement(BaseElement element) {
        int index = 0;
        while (index < elements.size() && elements.get(index).getPriority() != element.getPriority()) {
            index += 1;
        }
        return index;
    }

    /**
     * Moves an element to the first position holding its priority, grouping it with its peers, and
     * records the move. The element itself matches, so the target never lies after it and removing
     * first does not shift it. Example: priorities [0, 1, 1, 1] with the element at index 3 move
     * it to index 1.
     */
    public void reorderByZ(BaseElement element) {
        int oldIndex = elements.indexOf(element);
        if (oldIndex == -1) {
            return;
        }
        int newIndex = indexOfElement(element);
        if (oldIndex == newIndex) {
            return;
        }
        elements.remove(oldIndex);
        elements.add(newIndex, element);
        ElementView view = element.getView();
        container.removeView(view);
        container.addView(view, newIndex);
        modified = true;
        recordCommand(new LayerIndexCommand(element, oldIndex, newIndex));
    }

    /**
     * Mirror of canSendBackward: steps up past fixed layers, stopping at the last index, and
     * allows the move when the element's priority is at least that of the element reached.
     */
    public boolean canBringForward(BaseElement element) {
        int index = elements.indexOf(element);
        if (index == -1 || index >= elements.size() - 1) {
            return false;
        }
        do {
            index += 1;
        } while (index != elements.size() - 1 && isFixedAt(index));
        return (element.getPriority() >= elements.get(index).getPriority());
    }

    /**
     * Finds the target with the same step as canBringForward, then moves the element and records
     * the move.
     */
    public void bringForward(BaseElement element) {
        if (!canBringForward(element)) {
            return;
        }
        int current = elements.indexOf(element);
        int targetIndex = current;
        do {
            targetIndex += 1;
        } while (targetIndex != elements.size() - 1 && isFixedAt(targetIndex));
        if (current == targetIndex) {
            return;
        }
        moveElementTo(element, targetIndex);
        recordCommand(new LayerIndexCommand(element, current, targetIndex));
    }

    /**
     * Moves the element to the top of the list and container regardless of priority or fixed
     * layers and records the move to the last index. Example: in a list of 5, index 1 moves to 4.
     */
    public void bringToFront(BaseElement element) {
        int index = elements.indexOf(element);
        if (index == -1) {
            return;
        }
        elements.remove(index);
        elements.addLast(element);
        ElementView view = element.getView();
        container.removeView(view);
        container.addView(view);
        this.modified = true;
        recordCommand(new LayerIndexCommand(element, index, elements.size() - 1));
    }

    /**
     * Removes without an undo entry; removeElement still clears the selection and notifies the
     * listener.
     */
    public void deleteElement(BaseElement element) {
        removeElement(element, false);
    }

    /**
     * Walks from the end so each removal leaves the indexes still to visit unchanged.
     */
    public void deleteAllElements() {
        for (int i = elements.size() - 1; i >= 0; i--) {
            deleteElement(elements.get(i));
        }
    }

    /**
     * Clears the selection first, even when the element is not on the stage. The index is read
     * before removal so the VisibilityCommand can put the element back at the same place; the
     * element is detached from this editor after its view leaves the container.
     */
    public void removeElement(BaseElement element, boolean recordCommand) {
        setSelected(null);
        if (elements.contains(element)) {
            int index = elements.indexOf(element);
            ElementView view = element.getView();
            container.removeView(view);
            element.detachEditor();
            elements.remove(element);
            if (listener != null) {
                listener.onElementRemoved(element);
            }
            modified = true;
            if (recordCommand) {
                recordCommand(new VisibilityCommand(element, this, true, index));
            }
        }
    }

    /**
     * With undoable false each element is removed on its own, with no history. Otherwise the
     * elements still on the stage are sorted by position and turned into VisibilityCommands before
     * anything is removed; then all are deleted and one VisibilityGroupCommand is recorded, so a
     * single undo covers them. Null or empty input does nothing.
     */
    public void removeElements(List<BaseElement> elements, boolean undoable) {
        if (elements == null || elements.size() == 0) {
            return;
        }
        if (!undoable) {
            for (BaseElement element : elements) {
                removeElement(element, false);
            }
            return;
        }
        final List<VisibilityCommand> commands = new ArrayList<>();
        // With no scheduler given, Observable.from emits on the calling thread, so all removals
        // finish before this method returns.
        Observable.from(elements)
                .filter(new Func1<BaseElement, Boolean>() {
                    @Override
                    public Boolean call(BaseElement baseElement) {
                        return StageEditor.this.elements.contains(baseElement);
                    }
                })
                .sorted(new Func2<BaseElement, BaseElement, Integer>() {
                    @Override
                    public Integer call(BaseElement el1, BaseElement el2) {
                        // Orders the elements from the bottom of the stack up by their current
                        // index.
                        return Integer.valueOf(StageEditor.this.elements.indexOf(el1))
                                .compareTo(Integer.valueOf(StageEditor.this.elements.indexOf(el2)));
                    }
                })
                .map(new Func1<BaseElement, VisibilityCommand>() {
                    @Override
                    public VisibilityCommand call(BaseElement baseElement) {
                        // Positions are read before any removal, so each is the element's index in
                        // the full list.
                        int position = StageEditor.this.elements.indexOf(baseElement);
                        return new VisibilityCommand(baseElement, StageEditor.this, true, position);
                    }
                })
                .subscribe(new Subscriber<VisibilityCommand>() {
                    @Override
                    public void onNext(VisibilityCommand visibilityCommand) {
                        commands.add(visibilityCommand);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        // Deletes each element of the argument list; ones no longer on the stage
                        // only clear the selection in removeElement.
                        for (BaseElement element : elements) {
                            deleteElement(element);
                        }
                        // No group command is recorded when none of the given elements were on the
                        // stage.
                        if (commands.size() > 0) {
                            VisibilityGroupCommand command = new VisibilityGroupCommand(commands);
                            recordCommand(command);
                        }
                    }
                });
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public ElementViewContainer getContainer() {
        return container;
    }

    /**
     * Returns the live list itself, so edits made through it are not mirrored in the container.
     */
    public LinkedList<BaseElement> getElementList() {
        return elements;
    }

    /**
     * Runs on a worker thread: writes the bitmap to a new image path under the auto-save
     * directory, keeping alpha when the bitmap has it, clipped with the built-in wallpaper shape.
     * It emits the model only if the file exists afterwards, null otherwise, and then completes.
     */
    private void emitPhotoModel(Bitmap bitmap, Emitter emitter) {
        PhotoModel model = new PhotoModel();
        model.setClipType("shape");
        model.setSvgShape(ShapeModel.createDiyWallpaperShapeModel());
        model.setImageURL(StoragePaths.createImageFilePath(bitmap.hasAlpha()));
        String path = DraftPaths.getAutoSaveDir(getUuid()) + model.getImageURL();
        BitmapUtils.saveBitmap(bitmap, path, bitmap.hasAlpha());
        if (new File(path).exists()) {
            emitter.onNext(model);
        } else {
            emitter.onNext(null);
        }
        emitter.onCompleted();
    }

    /**
     * Saves the bitmap off the main thread, then on the main thread places it as a full-width
     * wallpaper photo for the slot. An existing wallpaper photo at that slot is reused and, if it
     * had an image, the swap is recorded for undo; otherwise a new one is added with its own
     * insertion command. A failed save emits null and nothing changes; errors are ignored.
     */
    public void setPhotoAt(final int slot, Bitmap bitmap) {
        Observable.<PhotoModel>create(emitter -> emitPhotoModel(bitmap, emitter), Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PhotoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PhotoModel model) {
                        if (model == null) {
                            return;
                        }
                        // Clamps the slot to 0..4: slot 7 becomes 4 and slot -1 becomes 0.
                        int relativeSlot = Math.max(Math.min(slot, 4), 0);
                        String oldUrl = null;

                        PhotoStickerView firstSlot = findSlot(relativeSlot);
                        float oldWidth, oldHeight;

                        if (firstSlot == null) {
                            firstSlot = new PhotoStickerView(context);
                            firstSlot.setWallpaper(true);
                            addElement(firstSlot);
                            oldWidth = 0;
                            oldHeight = 0;
                        } else {
                            if (firstSlot.getPhotoModel() != null) {
                                oldUrl = firstSlot.getPhotoModel().getImageURL();
                            }
                            oldWidth = firstSlot.getWidth();
                            oldHeight = firstSlot.getHeight();
                        }

                        float width = getCanvasWidth();
                        // Height follows a 16:9 portrait ratio of the canvas width: 1080 wide
                        // gives 1920 high.
                        int height = (int) (width * 16 / 9);
                        firstSlot.setSize(width, height, false);
                        firstSlot.setPhotoModel(model);
                        final int namecardHeight = context.getResources()
                                .getDimensionPixelSize(R.dimen.banner_name_card_height);
                        // Shifts the photo left by the name-card height and places its top at
                        // calcSlotWidth for the slot.
                        firstSlot.setLeft2(-namecardHeight);
                        firstSlot.setTop2(calcSlotWidth(relativeSlot));
                        firstSlot.loadImage();
                        if (!TextUtils.isEmpty(oldUrl)) {
                            ImageUrlCommand command = new ImageUrlCommand(firstSlot, oldUrl,
                                    model.getImageURL(), oldWidth, oldHeight, width, height);
                            recordCommand(command);
                        }
                    }
                });
    }

    /**
     * Returns the first wallpaper photo whose top lies strictly within 20 dp of slot page units,
     * or null. Example: with a unit of 1000 and 20 dp at 60 px, slot 1 matches tops from 941 to
     * 1059.
     */
    public final PhotoStickerView findSlot(int slot) {
        int threshold = ScreenUtils.dpToPx(20.0F);
        for (BaseElement element : elements) {
            if (!(element instanceof PhotoStickerView)) {
                continue;
            }
            PhotoStickerView photo = (PhotoStickerView) element;
            if (photo.isWallpaper() &&
                    ((int) photo.getTop() > (AppConfig.getPageUnit() * slot) - threshold)
                    && ((int) photo.getTop() < (AppConfig.getPageUnit() * slot) + threshold)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Calls onLoad on each element, then deletes from the front until the list is empty, which
     * detaches each element and notifies the listener, and finally recycles the screenshot bitmap
     * if it is still live.
     */
    public final void releaseAll() {
        for (BaseElement element : elements) {
            element.onLoad();
        }

        while (!elements.isEmpty()) {
            deleteElement(elements.get(0));
        }

        if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
            screenshotBitmap.recycle();
        }
    }

    public void destroy() {
        releaseAll();
    }

    public void onSaveFinished(String base) {
    }

    /**
     * Draws the background view in screenshot mode into the given bitmap, then the container's
     * parent view scaled by bitmap width over container width, and writes the result as JPEG at
     * the given quality to fullPath. The container needs a parent View and a non-zero width. IO
     * errors are printed and otherwise ignored.
     */
    public final void saveScreenshot(Bitmap bitmap, BackgroundImageView backgroundImageView, String fullPath, int quality) {
        ViewGroup container = getContainer();

        Canvas canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
        canvas.setBitmap(bitmap);
        // Screenshot mode is on only for this one draw and is switched off right after.
        backgroundImageView.setDrawForScreenshot(true);
        backgroundImageView.draw(canvas);
        backgroundImageView.setDrawForScreenshot(false);

        // This ratio has nothing to do with scale.
        float ratio = (float) bitmap.getWidth() / container.getWidth();
        // Example: a 340 px bitmap over a 1080 px container gives about 0.315, shrinking the page
        // to fit. The matrix is set after the background is drawn, so it does not scale the
        // background.
        if (ratio != 1f) {
            Matrix matrix = new Matrix();
            matrix.setScale(ratio, ratio);
            canvas.setMatrix(matrix);
        }
        // Draws the container's parent so views around the elements are captured too; that parent
        // must be a View.
        View elementContainer = (View) container.getParent();
        elementContainer.draw(canvas);

        // 保存文件
        File thumb = new File(fullPath);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(thumb));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a fixed-size RGB_565 thumbnail and writes it as thumb.jpg at quality 90 in the
     * auto-save directory, the same file captureScreenshot writes.
     */
    public void saveThumbnail(BackgroundImageView backgroundImageView) {
        Bitmap bitmap = Bitmap.createBitmap(340, 604, Bitmap.Config.RGB_565);
        saveScreenshot(bitmap, backgroundImageView, DraftPaths.getAutoSaveDir(getUuid()) + "thumb.jpg", 90);
    }

    // Falls back to RGB_565 and halves the size (up to two times) when memory runs out
    public void captureScreenshot(BackgroundImageView backgroundImageView) {
        ViewGroup container = getContainer();
        final int containerWidth = container.getMeasuredWidth();
        final int containerHeight = container.getMeasuredHeight();
        // Widths above 1080 are scaled down to 1080 with height in proportion: 1440 by 4000
        // becomes 1080 by 3000.
        float scale = 1.f;
        if (containerWidth > 1080) {
            scale = 1080.f / containerWidth;
        }
        final int width = (int) (containerWidth * scale);
        final int height = (int) (containerHeight * scale);
        try {
            screenshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Tries RGB_565 at the current scale and halves the scale after each failure; after
            // the third failed attempt the error is rethrown. Example: starting from scale 1 it
            // tries full, half, then quarter size.
            int OOMCount = 0;
            while (true) {
                int curWidth = (int) (containerWidth * scale);
                int curHeight = (int) (containerHeight * scale);
                try {
                    screenshotBitmap = Bitmap.createBitmap(curWidth, curHeight, Bitmap.Config.RGB_565);
                    break;
                } catch (OutOfMemoryError e1) {
                    if (OOMCount == 2) {
                        throw e1;
                    }
                    scale /= 2;
                    OOMCount++;
                }
            }
        }
        // The result stays in screenshotBitmap for saveScreenshotToAlbum.
        saveScreenshot(screenshotBitmap, backgroundImageView, DraftPaths.getAutoSaveDir(getUuid()) + "thumb.jpg", 90);
    }

    /**
     * Passes true as the last argument for non-VIP users; captureScreenshot must have run first so
     * that screenshotBitmap is set.
     */
    public boolean saveScreenshotToAlbum() {
        return BitmapUtils.saveToAlbum(getContextValue(), screenshotBitmap, !UserManager.getInstance().isVip());
    }

    public Context getContextValue() {
        return context;
    }
}
