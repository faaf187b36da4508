/*
 * Keeps a stage of element views: an ordered list of BaseElementView objects mirrored
 * child-for-child by an ElementViewContainer, plus the stage size, mode, ids and a dirty flag.
 * Loaders (loadStage, loadTheme, loadLockStage, loadElementsFromModel) first empty both the list
 * and the container, then build elements from a StageModel, a theme wallpaper or stored lock
 * preferences, and reset dirty at the end. Every insertion goes through addElementWithParams,
 * which keeps the list sorted by layer type, gives each element an id, positions and measures its
 * view, and notifies the Listener. exportModel turns the elements back into a StageModel.
 * renderBitmap, saveSnapshot and captureBitmap draw the container through its drawing cache to
 * produce bitmaps.
 */
package app.diy.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.com.yy.only.base.diy.PagedElement;
import com.elrebex.note.lock.diy.model.BackgroundElementModel;
import com.elrebex.note.lock.diy.model.ElementModel;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.google.gson.Gson;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.prefs.Preferences;
import app.core.main.lock.content.ContentUtil;
import diy.theme.apply.ElementLoader.ResultCallback;
import lock.element.view.BlurBgMaskElementView;
import lock.diy.element.text.FreeLockElementView;
import lock.diy.element.text.LockElement;
import lock.diy.element.text.SlideTextElement;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.DebugLog;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.StoragePaths;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

/**
 * Hosts elements view
 */
public class StageView {

    /**
     * Sorted by ascending layer type, and index i here is always the container child at index i,
     * because addElementWithParams and reorderElement change both at the same position.
     */
    public LinkedList<BaseElementView> elements = new LinkedList<>();

    /**
     * Holds the element views in the same order as elements; created once in the constructor and
     * never replaced, so loaders reuse it after removeAllViews.
     */
    public ElementViewContainer container;

    /**
     * Starts as a random UUID; loadStage and loadElementsFromModel replace it with the model's
     * theme ID, exportModel writes it back as the theme ID, and saveSnapshot and saveThumbnail
     * build file paths from it.
     */
    public String stageId;

    /**
     * Set only by loadTheme and read by hasTheme.
     */
    public String themeId;

    public Context context;

    /**
     * -1 means no mode applied yet, so the first setMode with any other value always reaches the
     * container and the elements.
     */
    public int mode = -1;

    public Listener listener;

    /**
     * Next candidate id for assignOrder; it only ever grows, so ids that are freed are not reused
     * by automatic assignment.
     */
    public int nextOrder = 0;
    /**
     * Stage size used for element offsets and the PagedElement; loadStage can shrink one side to
     * match the background's aspect ratio.
     */
    public int width;
    public int height;

    /**
     * Only passed on to the PagedElement built in loadLockStage.
     */
    public boolean fullscreen;

    /**
     * Set by every add, remove or reorder and cleared by the loaders and exportModel.
     */
    public boolean dirty = false;
    /**
     * Created in loadLockStage for lock types 36 and 37 and handed to the PagedElement; not
     * cleared by the other loaders.
     */
    public LockElement lockElement = null;

    public StageView(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        this.stageId = UUID.randomUUID().toString();

        container = new ElementViewContainer(this.context);
    }

    /**
     * Uses the non-short-circuit |= so every element's isChanged is called even after one reports
     * a change.
     */
    public boolean isModified() {
        boolean modified = this.dirty;
        for (BaseElementView baseElementView : this.elements) {
            modified |= baseElementView.isChanged();
        }
        return modified;
    }

    /**
     * Builds a throwaway stage off screen, draws it once and returns a mutable RGB_565 copy, or
     * null if the model or its element list is null or no drawing cache could be built.
     */
    public static Bitmap renderBitmap(Context context, Model model, BitmapLoader bitmapLoader, boolean fullscreen) {
        if (model == null) {
            return null;
        }

        LinkedList<ElementModel> elementModels = ((StageModel) model).getElementModels();
        if (elementModels == null) {
            return null;
        }

        int windowWidth = ScreenUtils.getScreenWidth();
        int windowHeight = ScreenUtils.getScreenHeight();

        int width = windowWidth;
        int height = windowHeight;

        // Only the first BackgroundElementModel decides the size; both branches break. Example:
        // screen 1080x1920 gives ratio 0.5625; a 1080x1440 background gives 0.75, so height
        // becomes 1080 / 0.75 = 1440; a 900x1920 background gives 0.46875, so width becomes 1920 *
        // 0.46875 = 900.
        final float ratio =  (1.0f * windowWidth) / windowHeight;

        for (ElementModel elementModel : elementModels) {
            if (elementModel instanceof BackgroundElementModel) {
                float elementRatio = elementModel.getWidth().getTotalPx() / elementModel.getHeight().getTotalPx();

                if (ratio < elementRatio) {
                    height = (int) (windowWidth / elementRatio);
                    break;
                }

                if (ratio > elementRatio) {
                    width = (int) (windowHeight * elementRatio);
                }

                break;
            }
        }

        StageView stageView = new StageView(context, width, height);

        for (ElementModel elementModel : elementModels) {

            int type = elementModel.getElementType();

            // a fullscreen render leaves out these element types
            if (fullscreen) {
                // The 0x20 test drops every type with that bit set, for example 32, 36 (0x24) and
                // 37 (0x25); 133 is 0x85 and 4 has no such bit, so they are listed separately.
                if (type == 133 ||
                        type == 4 ||
                        (type & 0x20) != 0) {
                    continue;
                }
            }

            Class<? extends BaseElementView> elementClass = ElementClassResolver.resolve(elementModel.getElementType());
            if (elementClass != null) {
                try {
                    BaseElementView baseElementView;
                    // Each resolved class needs a public (Context) constructor; a missing
                    // constructor or any throw is printed and that element skipped. If loadModel
                    // throws, the element has already been added and stays on the stage.
                    Constructor<? extends BaseElementView> constructor = elementClass.getConstructor(Context.class);
                    baseElementView = constructor.newInstance(context);
                    stageView.addElementAt(baseElementView, elementModel.getElementId());
                    baseElementView.loadModel(elementModel, bitmapLoader, stageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.logWarning("Count not find ElementClass for type:" + elementModel.getElementType());
            }
        }

        // Measure the container screen/image size
        int containerWidthSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY);
        int containerHeighSpec = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.EXACTLY);

        ElementViewContainer container = stageView.getContainer();
        container.measure(containerWidthSpec, containerHeighSpec);
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
        container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        container.buildDrawingCache();

        Bitmap cacheBitmap = container.getDrawingCache();
        Bitmap bitmap = null;
        if (cacheBitmap != null) {
            // The drawing-cache bitmap belongs to the view and goes away with destroyDrawingCache,
            // so a copy must be made before the cache and the stage are torn down.
            bitmap = cacheBitmap.copy(Bitmap.Config.RGB_565, true);
        }

        // Destroy drawing cache
        container.destroyDrawingCache();
        // Destroys and removes every element so the temporary stage holds no views or listeners
        // after returning.
        stageView.clear();

        return bitmap;
    }

    public static Bitmap renderThumbnail(Context context, Model model, BitmapLoader bitmapLoader) {
        return renderBitmap(context, model, bitmapLoader, true);
    }

    /**
     * Does nothing for an element not on this stage; otherwise the view leaves the container
     * before the element leaves the list, and the listener hears about it afterwards.
     */
    public void removeElement(BaseElementView element) {
        if (!this.elements.contains(element)) {
            return;
        }
        ElementView elementView = element.getView();
        this.container.removeView(elementView);
        element.detachListener();
        this.elements.remove(element);

        if (this.listener != null) {
            this.listener.onElementRemoved(element);
        }
        this.dirty = true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyChanged() {
        if (this.listener != null) {
            this.listener.onChanged();
        }
    }

    /**
     * Leaves elements that already have a non-negative id alone. Otherwise it scans for the first
     * free value from nextOrder upward; e.g. with ids {0, 1, 3} and nextOrder 0 it skips 0 and 1,
     * assigns 2 and leaves nextOrder at 3, so the next call skips 3 and assigns 4.
     */
    public final void assignOrder(BaseElementView element) {
        if (element.getElementId() >= 0) {
            return;
        }
        boolean have = false;
        do {
            have = false;
            for (BaseElementView item : elements) {
                if (item.getElementId() == this.nextOrder) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                element.setElementId2(this.nextOrder);
            }
            this.nextOrder++;
        } while (have);
    }

    /**
     * Returns false for a null model or null element list; in the second case the stage has
     * already been emptied and its id replaced.
     */
    public boolean loadStage(Model model, BitmapLoader bitmapLoader) {
        if (model == null) {
            return false;
        }

        this.elements.clear();
        this.container.removeAllViews();

        StageModel stageModel = (StageModel) model;

        this.stageId = stageModel.getThemeID();
        LinkedList<ElementModel> elementModels = stageModel.getElementModels();
        if (elementModels == null) {
            return false;
        }

        //如果原图和模板宽高比不一致，改变StageView的宽高
        int width = getWidth();
        int height = getHeight();
        final float ratio =  (1.0f * width) / height;

        for (ElementModel elementModel : elementModels) {
            if (elementModel instanceof BackgroundElementModel) {
                float elementRatio = elementModel.getWidth().getTotalPx() / elementModel.getHeight().getTotalPx();

                if (ratio < elementRatio) {
                    setHeight((int) (width / elementRatio));
                    break;
                }

                if (ratio > elementRatio) {
                    setWidth((int) (height * elementRatio));
                }

                break;
            }
        }

        for (ElementModel elementModel : elementModels) {
            Class<? extends BaseElementView> elementClass = ElementClassResolver.resolve(elementModel.getElementType());
            if (elementClass != null) {
                String mode = "restore type: " + elementModel.getElementType() + " restore class: " + elementClass.getName();
                try {
                    BaseElementView baseElementView;
                    Constructor<? extends BaseElementView> constructor = elementClass.getConstructor(Context.class);
                    baseElementView = constructor.newInstance(this.context);
                    addElementAt(baseElementView, elementModel.getElementId());
                    baseElementView.loadModel(elementModel, bitmapLoader, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.logWarning("Count not find ElementClass for type:" + elementModel.getElementType());
            }
        }

        BackgroundElementView backgroundElementView = this.findBackground();
        // Guarantees a background element even when the model has none.
        if (backgroundElementView == null) {
            backgroundElementView = new BackgroundElementView(this.getContext());
            this.addElement(backgroundElementView);
        }
        // A fresh mask element is always added; exportModel skips this type, so save and load
        // never stack copies of it.
        BlurBgMaskElementView baseElementView = new BlurBgMaskElementView(this.getContext());
        this.addElement(baseElementView);

        // Adding elements set dirty, so it is cleared here to mark the freshly loaded stage as
        // unmodified.
        dirty = false;

        return true;
    }

    /**
     * Builds a default stage: background, mask, a FreeLockElementView and a SlideTextElement, in
     * that call order, though their final positions follow layer type.
     */
    public boolean loadTheme(String themeId) throws Exception {

        this.themeId = themeId;

        this.elements.clear();
        this.container.removeAllViews();

        // 背景元素
        BackgroundElementView backgroundView = new BackgroundElementView(this.getContext());
        Bitmap bitmap = null;
        // An empty theme id and the "NO_THEME_ID" value both skip the wallpaper file and go
        // straight to the default bitmap, matching the test in hasTheme.
        if (themeId != null && !themeId.isEmpty() && !(themeId.equals("NO_THEME_ID"))) {

            String path = StoragePaths.getWallpaperPath(themeId);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    bitmap = BitmapUtils.decodeUri(BaseApplication.getInstance().getApplicationContext().getContentResolver(), Uri.fromFile(file));
                }
            }
        }

        if(bitmap == null)
            bitmap = BitmapUtils.loadDefaultBitmap(getContext());
        // If even the default bitmap is null the stage gets no background element at all.
        if (bitmap != null) {
            backgroundView.setBackgroundBitmap(bitmap);
            this.addElement(backgroundView);
        }

        BlurBgMaskElementView baseElementView = new BlurBgMaskElementView(this.getContext());
        this.addElement(baseElementView);

        FreeLockElementView boardElementView = new FreeLockElementView(this.getContext());
        this.addElement(boardElementView);

        SlideTextElement slideTextElement = new SlideTextElement(this.getContext());
        addElement(slideTextElement);

        dirty = false;

        return true;
    }

    /**
     * Each element's exported model and its class name go into two lists appended side by side, so
     * their entries stay paired; the stage id becomes the theme ID that loadStage later reads back
     * as stageId.
     */
    public Model exportModel(final BitmapRegistry bitmapRegistry, Set<Long> typefaceIndexSet) {
        StageModel stageModel = new StageModel();
        final LinkedList<ElementModel> modelList = new LinkedList<>();
        final ArrayList<String> modelClasses = new ArrayList<>();

        for (BaseElementView element : this.elements) {
            // Mask elements are not saved because loadStage always adds a new one.
            if (element instanceof BlurBgMaskElementView) {
                continue;
            }
            element.exportModel(bitmapRegistry, typefaceIndexSet, 1, false, new ResultCallback<ElementModel>() {
                @Override
                public void onResult(ElementModel elementModel) {
                    modelList.add(elementModel);
                    modelClasses.add(elementModel.getClass().getName());
                }
            });
        }

        stageModel.setModelClasses(modelClasses);
        stageModel.setElementModels(modelList);
        stageModel.setThemeID(this.stageId);
        stageModel.setImagePaths(bitmapRegistry.getNames());
        stageModel.setTypefaceIndexSet(typefaceIndexSet);
        // Only the stage's own flag is cleared; isModified can still report true if an element's
        // isChanged stays set.
        this.dirty = false;
        return stageModel;
    }

    /**
     * Returns null when there is no stage id, and the registry unchanged when no drawing cache is
     * available; otherwise it registers two scaled snapshots under paths derived from stageId.
     */
    public BitmapRegistry saveSnapshot(BitmapRegistry bitmapRegistry) {
        if (TextUtils.isEmpty(this.stageId)) {
            return null;
        }
        ElementViewContainer container = this.getContainer();

        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap cacheBitmap = container.getDrawingCache();
        if (cacheBitmap == null) {
            return bitmapRegistry;
        }

        // Fixed 480 px width with the cache's aspect ratio kept; a 1080x1920 cache gives ratio
        // 1.778 and a 480x853 thumbnail, and the small snapshot is that bitmap scaled by 0.5.
        int thumbWidth = 480;
        float ratio = 1.0f * cacheBitmap.getHeight() / cacheBitmap.getWidth();
        int thumbHeight = (int) (thumbWidth * ratio);
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(cacheBitmap, thumbWidth, thumbHeight, true);
        bitmapRegistry.nameBitmapFlagged(thumbBitmap, StoragePaths.getSnapshotPath(this.stageId), false);
        bitmapRegistry.nameBitmapFlagged(BitmapUtils.scale(thumbBitmap, 0.5f), StoragePaths.getSmallSnapshotPath(this.stageId), false);

        container.setDrawingCacheEnabled(false);
        container.destroyDrawingCache();
        return bitmapRegistry;
    }

    /**
     * Moves the file at path to the stage's background path, but only when a background element
     * exists and reports that it is not loaded; in every other case nothing happens.
     */
    public void saveThumbnail(String path) {
        BackgroundElementView baseElementView = this.findBackground();
        if (baseElementView != null) {
            if (baseElementView.isLoaded()) {
                return;
            }
            String target = StoragePaths.getBkgFilePath(this.stageId);
            File file = new File(path);
            if (file.exists()) {
                file.renameTo(new File(target));
            }
        }
    }

    /**
     * Unlike the loaders it uses a (Context, int) constructor and passes authType. Returns null
     * for a null model, an unresolved type or a failed construction, and logs nothing when the
     * type is unresolved.
     */
    public BaseElementView createElement(ElementModel elementModel, BitmapLoader bitmapLoader, int authType) {
        if (elementModel == null) {
            return null;
        }

        Class<? extends BaseElementView> elementClass = ElementClassResolver.resolve(elementModel.getElementType());

        BaseElementView baseElementView = null;
        if (elementClass != null) {
            String m = "restore type: " + elementModel.getElementType() + " restore class: " + elementClass.getName();
            try {
                Constructor<? extends BaseElementView> constructor = elementClass.getConstructor(Context.class, int.class);
                baseElementView = constructor.newInstance(this.context, authType);
                addElementAt(baseElementView, elementModel.getElementId());
                baseElementView.loadModel(elementModel, bitmapLoader, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseElementView;
    }

    public boolean loadLockStage(Model model, BitmapLoader bitmapLoader) throws Exception {
        this.elements.clear();
        this.container.removeAllViews();
        // Empties the stage and BitmapUtils' cache before any lock background is decoded.
        BitmapUtils.clearCache();
        Bitmap bitmap = null;
        Bitmap srcBitmap = null;
        // image password lock
        if (ElementLauncher.getCurrentLockElementType() == 37) {
            if(Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "").isEmpty()) {
                srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                backgroundElementView.setBackgroundBitmap(srcBitmap);
                this.addElement(backgroundElementView);
            } else {
                Gson gson = new Gson();
                String model_lock = Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "");
                if(!model_lock.isEmpty()) {
                    ImagePasswordLockElementModel imagePasswordLockElementModel = gson.fromJson(model_lock, ImagePasswordLockElementModel.class);
                    bitmap = BitmapCache.getInstance().get(imagePasswordLockElementModel.getmBackgroundImagePath());
                    if (bitmap != null) {
                        Bitmap bitmapTemp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmapTemp);
                        canvas.drawColor(BlurBgMaskElementView.DEFAULT_MASK_COLOR);
                        // 背景元素
                        BackgroundElementView backgroundView = new BackgroundElementView(this.getContext());
                        backgroundView.setBackgroundBitmap(bitmapTemp);
                        this.addElement(backgroundView);
                    } else {
                        srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                        BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                        backgroundElementView.setBackgroundBitmap(srcBitmap);
                        this.addElement(backgroundElementView);
                    }
                } else {
                    srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                    BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                    backgroundElementView.setBackgroundBitmap(srcBitmap);
                    this.addElement(backgroundElementView);
                }
            }
        // text password lock
        } else if (ElementLauncher.getCurrentLockElementType() == 36) {
            if(Preferences.getString2("PREFERENCE_KEY_TEXT_LOCK_INFO", "").isEmpty()){
                srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                backgroundElementView.setBackgroundBitmap(srcBitmap);
                this.addElement(backgroundElementView);
            } else {
                Gson gson = new Gson();
                String model_lock = Preferences.getString2("PREFERENCE_KEY_TEXT_LOCK_INFO", "");
                if(!model_lock.isEmpty()) {
                    TextPasswordLockElementModel imagePasswordLockElementModel = gson.fromJson(model_lock, TextPasswordLockElementModel.class);
                    bitmap = BitmapCache.getInstance().get(imagePasswordLockElementModel.getmBackgroundImagePath());
                    if (bitmap != null) {
                        Bitmap bitmapTemp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmapTemp);
                        canvas.drawColor(BlurBgMaskElementView.DEFAULT_MASK_COLOR);
                        // 背景元素
                        BackgroundElementView backgroundView = new BackgroundElementView(this.getContext());
                        backgroundView.setBackgroundBitmap(bitmapTemp);
                        this.addElement(backgroundView);
                    } else {
                        srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                        BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                        backgroundElementView.setBackgroundBitmap(srcBitmap);
                        this.addElement(backgroundElementView);
                    }
                } else {
                    srcBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
                    BackgroundElementView backgroundElementView = new BackgroundElementView(this.getContext());
                    backgroundElementView.setBackgroundBitmap(srcBitmap);
                    this.addElement(backgroundElementView);
                }
            }
        }

        StageModel stageModel = (StageModel) model;

        SlideTextElement slideTextElement = null;
        ElementModel title = null;
        // The slide text element is loaded from the model's first type-4 element but not added to
        // the stage; it only reaches the stage inside the PagedElement.
        if(stageModel != null && stageModel.getElementModelByType(4) != null) {
            slideTextElement = new SlideTextElement(getContext());
            slideTextElement.attachListener(this);
            title = stageModel.getElementModelByType(4);
            slideTextElement.loadModel(title, bitmapLoader, this);
        }

        int elementType = ElementLauncher.getCurrentLockElementType();
        int selectorType = ElementLauncher.getLockElementSelectorType();
        if (elementType == 36 || elementType == 37) {
            final String name = ElementLauncher.getElementModelName(elementType);
            final String key = name + StoragePaths.getPasswordModelFile(ElementLauncher.getLockElementSelectorType());
            Gson gson = new Gson();
            Class<? extends ElementModel> modelClass = ElementLauncher.getElementModelClass(elementType);

            // The resolved class must have a (Context, int) constructor and be a LockElement;
            // selectorType is passed as the int. Any failure is printed and lockElement keeps its
            // previous value.
            Class<? extends BaseElementView> elementClass = ElementClassResolver.resolve(elementType);
            try {
                Constructor<? extends BaseElementView> constructor = elementClass.getConstructor(Context.class, int.class);
                lockElement = (LockElement) constructor.newInstance(this.context, selectorType);
                String model_text = Preferences.getString2("PREFERENCE_KEY_TEXT_LOCK_INFO", "");
                String model_img = Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "");
                if (elementType == 36) {
                    TextPasswordLockElementModel textPasswordLockElementModel = gson.fromJson(model_text, TextPasswordLockElementModel.class);
                    this.lockElement.loadModel(textPasswordLockElementModel, new BitmapLoader(name), this.self());
                } else if (elementType == 37) {
                    ImagePasswordLockElementModel imagePasswordLockElementModel = gson.fromJson(model_img, ImagePasswordLockElementModel.class);
                    this.lockElement.loadModel(imagePasswordLockElementModel, new BitmapLoader(name), this.self());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Built with the stage's current size, so a stage resized by an earlier loadStage passes
        // its adjusted width and height.
        PagedElement pagedElement = new PagedElement(this.context, slideTextElement, lockElement, getWidth(), getHeight(), this.fullscreen);

        this.addElement(pagedElement);

        this.dirty = false;


        return true;
    }

    /**
     * Same element loop as loadStage, but without resizing the stage and without adding a missing
     * background or the mask element.
     */
    public boolean loadElementsFromModel(Model model, BitmapLoader bitmapLoader) {
        if (model == null) {
            return false;
        }

        this.elements.clear();
        this.container.removeAllViews();
        StageModel stageModel = (StageModel) model;

        this.stageId = stageModel.getThemeID();
        LinkedList<ElementModel> elementModels = stageModel.getElementModels();
        if (elementModels == null) {
            return false;
        }

        for (ElementModel elementModel : elementModels) {
            Class<? extends BaseElementView> elementClass = ElementClassResolver.resolve(elementModel.getElementType());
            if (elementClass != null) {
                String m = "restore type: " + elementModel.getElementType() + " restore class: " + elementClass.getName();
                try {
                    BaseElementView baseElementView;
                    Constructor<? extends BaseElementView> constructor = elementClass.getConstructor(Context.class);
                    baseElementView = constructor.newInstance(this.context);
                    addElementAt(baseElementView, elementModel.getElementId());
                    baseElementView.loadModel(elementModel, bitmapLoader, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.logWarning("Count not find ElementClass for type:" + elementModel.getElementType());
            }
        }

        dirty = false;
        return true;
    }

    /**
     * Returns this stage; loadLockStage passes it as the owning stage when loading the lock
     * element.
     */
    public StageView self() {
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * onElementAdded fires at the end of every insertion, onElementRemoved after every removal,
     * and onChanged only when notifyChanged is called.
     */
    public interface Listener {
        void onElementAdded(BaseElementView elementView);

        void onElementRemoved(BaseElementView elementView);

        void onChanged();
    }


    public void pauseAll() {
        for (BaseElementView element : this.elements) {
            element.onPause();
        }
    }

    public void resumeAll() {
        for (BaseElementView element : this.elements) {
            element.resume();
        }
    }


    /**
     * Only the container is released; the element list is left as it is.
     */
    public void release() {
        this.container.release();
    }

    public void clear() {
        this.clearElements();
    }

    /**
     * Every element is destroyed first. The second loop removes from the head until the list is
     * empty because removeElement edits the list, which would break a for-each over it; each
     * removal also notifies the listener and sets dirty.
     */
    public final void clearElements() {
        for (BaseElementView element : this.elements) {
            element.destroy();
        }

        while (!this.elements.isEmpty()) {
            this.removeElement(this.elements.get(0));
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * False for null, empty or the "NO_THEME_ID" value, the same cases in which loadTheme skips
     * the wallpaper.
     */
    public boolean hasTheme() {
        return !TextUtils.isEmpty(this.themeId) && !"NO_THEME_ID".equals(this.themeId);
    }

    public LinkedList<BaseElementView> getElements() {
        return elements;
    }

    public int getMode() {
        return mode;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Only the container's layering changes; the position in elements, which follows layer type,
     * stays as it is.
     */
    public void setElementLayer(BaseElementView element, int newLayer) {
        if (element != null) {
            ElementView elementView = element.getView();
            this.container.setLayer(elementView, newLayer);
        }
    }

    /**
     * Lays out, then measures, the element's view inside the container, so it takes effect as soon
     * as the element's geometry changes.
     */
    public void syncView(BaseElementView element) {
        if (element != null) {
            ElementView elementView = element.getView();
            this.container.layoutChild(elementView);
            this.container.measureChild(elementView);
        }
    }

    /**
     * Returns the first element of type 259, cast to BlurBgMaskElementView, or null.
     */
    public BlurBgMaskElementView findLockElement(){
        for (BaseElementView current : this.elements) {
            if (current.getType() == 259) {
                return (BlurBgMaskElementView) current;
            }
        }
        return null;
    }

    /**
     * Type 8 is cast to BackgroundElementView; only the first match counts.
     */
    public BackgroundElementView findBackground() {
        for (BaseElementView current : this.elements) {
            if (current.getType() == 8) {
                return (BackgroundElementView) current;
            }
        }
        return null;
    }

    public BaseElementView findElementByType(int type) {
        for (BaseElementView current : this.elements) {
            if (current.getType() == type) {
                return current;
            }
        }
        return null;
    }

    /**
     * addElementWithParams keeps at most one element of a password type, so the first match is the
     * only one.
     */
    public BaseElementView findPasswordElement() {
        for (BaseElementView current : this.elements) {
            if (ContentUtil.isPasswordType(current.getType())) {
                return current;
            }
        }
        return null;
    }

    /**
     * Returns the index just after the last element whose layer type is not greater, so equal
     * layers keep insertion order. Example: layer types [0, 0, 1, 2] and a new layer-1 element
     * give index 3.
     */
    public final int indexForInsert(BaseElementView element) {
        int index = 0;
        for (; index < this.elements.size() && this.elements.get(index).getLayerType() <= element.getLayerType(); ++index) {

        }
        return index;
    }

    /**
     * Returns the first index with the same layer type, or the list size when there is none.
     * Because the element itself matches, for an element on the stage the result never exceeds its
     * current index.
     */
    public final int indexOfElement(BaseElementView element) {
        int index = 0;
        for (; index < this.elements.size() && this.elements.get(index).getLayerType() != element.getLayerType(); ++index) {

        }
        return index;
    }
    public void addElement(BaseElementView element){
        this.addElementAt(element, -1); // auto deduce order
    }
    /**
     * A view without layout params is added as WRAP_CONTENT in both directions.
     */
    public void addElementAt(BaseElementView element, int order) {

        ViewGroup.LayoutParams layoutParams = element.getView().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.addElementWithParams(element, layoutParams, order);
    }



    public void addElementWithParams(BaseElementView element, ViewGroup.LayoutParams layoutParams, int order) {
        // only one password element may be on the stage
        if (ContentUtil.isPasswordType(element.getType())) {
            // Removing the old password element before computing the insert index keeps the index
            // valid for the shortened list.
            BaseElementView baseElementView = this.findPasswordElement();
            if (baseElementView != null) {
                this.removeElement(baseElementView);
            }
        }

        // The same index is used for the list and the container, which keeps child i of the
        // container equal to elements[i].
        int index = this.indexForInsert(element);
        this.elements.add(index, element);

        // A non-negative order, such as an id stored in a model, is set directly even if another
        // element already has it; -1 asks assignOrder for a free id.
        if (order >= 0) {
            element.setElementId2(order);
        } else {
            assignOrder(element);
        }

        ElementView elementView = element.getView();
        this.container.addView(elementView, index, layoutParams);
        // Offsets are derived from the stage's current width and height, so a resize done later
        // does not move elements already added.
        elementView.setOffsetH(element.getOffsetH(this.getWidth()));
        elementView.setOffsetV(element.getOffsetV(this.getHeight()));

        this.syncView(element);
        // New elements take the stage's current mode, so they need no separate setMode call.
        element.setMode(mode);
        element.attachListener(this);
        // Callback
        if (this.listener != null) {
            this.listener.onElementAdded(element);
        }

        this.dirty = true;
    }

    /**
     * Moves the element to the first slot of its layer type, in both the list and the container.
     * Since that slot is never after its current one, removing at from does not shift to.
     */
    public void reorderElement(BaseElementView element) {

        int from = this.elements.indexOf(element);
        if (from == -1) {
            return;
        }

        int to = indexOfElement(element);
        if (from == to) {
            return;
        }

        this.elements.remove(from);
        this.elements.add(to, element);
        ElementView elementView = element.getView();
        this.container.removeView(elementView);
        this.container.addView(elementView, to);


        this.dirty = true;
    }


    /**
     * The passed bitmap is copied, so the caller's bitmap is left untouched, and the mask colour
     * is drawn over the copy. A null bitmap uses the bundled resource without the mask colour.
     * Either way an existing background is updated in place rather than duplicated.
     */
    public void setBackground(Bitmap bitmap) {

        if(bitmap != null) {
            Bitmap bitmapTemp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmapTemp);
            canvas.drawColor(BlurBgMaskElementView.DEFAULT_MASK_COLOR);
            BackgroundElementView backgroundElementView = this.findBackground();

            if (backgroundElementView == null) {
                backgroundElementView = new BackgroundElementView(this.getContext());
                backgroundElementView.setBackgroundBitmap(bitmapTemp);
                this.addElement(backgroundElementView);
            } else {
                backgroundElementView.setBackgroundBitmap(bitmapTemp);
            }
        } else {
            BackgroundElementView backgroundElementView = this.findBackground();
            Bitmap bitmapTemp = BitmapFactory.decodeResource(this.getContext().getResources(), 2131232281);
            if (backgroundElementView == null) {
                backgroundElementView = new BackgroundElementView(this.getContext());
                backgroundElementView.setBackgroundBitmap(bitmapTemp);
                this.addElement(backgroundElementView);
            } else {
                backgroundElementView.setBackgroundBitmap(bitmapTemp);
            }
        }
    }


    public ElementViewContainer getContainer() {
        return container;
    }

    /**
     * Does nothing if the mode is unchanged; otherwise the container and every current element get
     * the new mode.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // stage mode 0 maps to container mode 1, every other mode to 0
            int m = this.mode != 0 ? 0 : 1;

            this.container.setMode(m);
            for (BaseElementView element : this.elements) {
                element.setMode(this.mode);
            }
        }
    }

    /**
     * Draws the stage without the first elements of types 133, 4 and 32, and returns an RGB_565
     * copy, or null if no cache could be built.
     */
    public Bitmap captureBitmap() {
        ElementViewContainer container = this.getContainer();

        ElementView timeContainer = null;
        BaseElementView baseElementView = this.findElementByType(133);
        if (baseElementView != null) {
            timeContainer = baseElementView.getView();
        }

        ElementView textContainer = null;
        BaseElementView slideElement = this.findElementByType(4);
        if (slideElement != null) {
            textContainer = slideElement.getView();
        }

        ElementView pagedContainer = null;
        BaseElementView pagedBaseElement = this.findElementByType(32);
        if (pagedBaseElement != null) {
            pagedContainer = pagedBaseElement.getView();
        }
        // hide these elements while capturing
        if (timeContainer != null) {
            timeContainer.setVisibility(View.GONE);
        }

        if (textContainer != null) {
            textContainer.setVisibility(View.GONE);
        }

        if (pagedContainer != null) {
            pagedContainer.setVisibility(View.GONE);
        }

        container.setDrawingCacheEnabled(true);
        container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        container.buildDrawingCache();
        Bitmap cacheBitmap = container.getDrawingCache();


        Bitmap bitmap = null;
        if (cacheBitmap != null) {
            bitmap = cacheBitmap.copy(Bitmap.Config.RGB_565, true);
        }

        container.destroyDrawingCache();
        container.setDrawingCacheEnabled(false);

        // The hidden views are set back to VISIBLE whatever their visibility was before the
        // capture.
        if (timeContainer != null) {
            timeContainer.setVisibility(View.VISIBLE);
        }
        if (textContainer != null) {
            textContainer.setVisibility(View.VISIBLE);
        }
        if (pagedContainer != null) {
            pagedContainer.setVisibility(View.VISIBLE);
        }
        return bitmap;
    }

}
