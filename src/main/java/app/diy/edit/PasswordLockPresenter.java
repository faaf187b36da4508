/*
 * Edits a single lock element on a StageView for the lock DIY screen and routes edit commands to
 * it. startEditing builds the stage, and it must run before loadLockInfo, which dereferences page.
 * loadLockInfo turns server data into elementModel, places the element on the stage (or a default
 * one if that fails), sets the background and installs touchListener. Touches and dispatchAction
 * then drive showElement, applyChanges, saveElement, markHidePending and showPanel. These methods
 * share element, elementModel, passwordInfo, mode, resultCode and needsHide, and most of them
 * dereference element without a null check, so they need loadLockInfo to have succeeded first.
 */
package app.diy.edit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.BaseDiyActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.ImagePasswordLockView;
import com.elrebex.note.lock.com.yy.only.base.model.LockInfoModel;
import com.elrebex.note.lock.diy.model.ElementModel;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.google.gson.Gson;

import app.util.ScreenUtils;
import app.edit.panel.BasePanel;
import app.edit.panel.EffectPanel;
import app.edit.panel.ElementPage;
import app.edit.panel.ImagePasswordPage;
import app.edit.panel.LockPasswordController;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.http.util.StringUtils;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.EventBusHelper;
import app.diy.element.BaseElementView;
import app.diy.element.StageView;
import diy.theme.apply.ElementLoader;
import lock.diy.element.text.LockElement;
import lock.diy.element.text.PasswordLockElement;
import lock.diy.element.text.PatternLockLayout;
import lock.diy.element.text.TextPasswordElementLayout;

import java.util.UUID;

public class PasswordLockPresenter extends TouchController {
    /**
     * Set by casting the constructor's activity, so any activity that is not a LockDiyActivity
     * fails at construction.
     */
    public LockDiyActivity activity2;
    public StageView page;
    /**
     * Null until loadLockInfo succeeds; slideGroupUp, animateGroupBack, showPanel and
     * setBackgroundImage use it unchecked.
     */
    public LockElement element;
    public LockPasswordController panel;
    /**
     * Replaced by a non-null result in applyChanges, parsed from the server in loadLockInfo, and
     * set to null when loadLockInfo falls back to a default element; saveElement binds whatever it
     * holds.
     */
    public ElementModel elementModel;
    /**
     * Paired with elementModel in saveElement; created lazily in applyChanges and replaced on
     * every successful loadLockInfo.
     */
    public BitmapLoader passwordInfo;
    /**
     * Read once in the constructor and passed to every element constructor, to the stage and to
     * ElementLoader, so a later content-type change in the activity is not seen.
     */
    public int lockStyle;

    public int elementType;
    /**
     * Overwritten by every dispatchAction and passed to ElementLoader and showElement;
     * touchListener reuses the last value.
     */
    public int mode = 1;

    /**
     * Read when the listener is called back, so onStateCleared reports whichever action was
     * dispatched most recently at callback time.
     */
    public int resultCode; // 将要处理的编辑控制命令

    /**
     * Set by markHidePending and consumed only in animateGroupBack's end callback, which applies
     * changes once and then clears it.
     */
    public boolean needsHide = false;
    public OnStateChangeListener listener;

    public PasswordLockPresenter(BaseDiyActivity activity, int elementType) {
        super(activity);
        this.elementType = elementType;
        activity2 = (LockDiyActivity) activity;
        lockStyle = activity2.getContentType();
    }

    @Override
    public BasePanel createMode(@NonNull BaseElementView element, int mode) {
        // Marks the element selected and hides its delete button, then picks a panel by element
        // type: 32 gives ElementPage, 37 gives EffectPanel and 36 gives ImagePasswordPage. Only
        // ImagePasswordPage receives mode; any other type returns null.
        element.setSelected(true);
        element.setDeleteButtonShown(false);
        int screenType = activity2.getPendingType();
        BasePanel panel = null;
        switch (element.getType()) {
            case 32:
                panel = new ElementPage(this, screenType);
                break;
            case 37:
                panel = new EffectPanel(this, screenType);
                break;
            case 36:
                panel = new ImagePasswordPage(this, screenType, mode);
                break;
        }
        return panel;
    }

    public final void applyChanges(boolean openPanel, final boolean animate) {
        // Notifies the event bus and onStateApplied at once, then reloads asynchronously through
        // ElementLoader. The rest of the work (storing the model, onStateCleared, cancelling the
        // action, opening the panel, clearing the changed flag) happens only inside the callback.
        EventBusHelper.getInstance().post("lockDiyApply");
        if (listener != null)
            listener.onStateApplied(resultCode);
        ElementLoader.getInstance().load(elementType, lockStyle,
                element, mode, false, new ElementLoader.ResultCallback<ElementModel>() {
                    @Override
                    public void onResult(ElementModel result) {
                        if (result != null) {
                            elementModel = result;
                            // The loader is built only the first time a result arrives, so later
                            // applies keep the same BitmapLoader.
                            if (passwordInfo == null) {
                                String name = ElementLauncher.getElementModelName(elementType);
                                passwordInfo = new BitmapLoader(name);
                            }
                        }
                        if (listener != null)
                            listener.onStateCleared(resultCode);
                        cancelCurrentAction();
                        // animate becomes showPanel's resume flag, so action 4 attaches the panel
                        // fresh while action 8 resumes it.
                        if (openPanel) {
                            showPanel(true, animate);
                        }
                        if (element != null) element.setChanged(false);
                    }
                });
    }

    public void refreshPanel() {
        // panel exists only after showPanel has run at least once.
        panel.showLockHud();
    }

    @Override
    public BaseElementView getCurrentElement() {
        return element;
    }

    public void slideGroupUp(int keyboardHeight) {
        final ViewGroup layout = element.getView();
        // 获取屏幕的高度
        int screenHeight = ScreenUtils.getScreenHeight();
        int navHeight = ScreenUtils.getNavigationBarHeight();
        // 获取根元素的底边与屏幕底边的间距
        int screenBottomHeight = screenHeight - layout.getBottom() - navHeight;
        int rootTop = layout.getTop();
        // Nothing is animated when the keyboard does not reach the layout's bottom edge.
        if (screenBottomHeight < keyboardHeight) {
            float textTabHeight = ScreenUtils.dp2px(38f);
            float textTabSpace = rootTop - textTabHeight;
            // 键盘遮挡根元素的高度
            float remainHeight = keyboardHeight - screenBottomHeight;
            // 剩余高度与标签顶部的距离比较
            boolean lowToTop = textTabSpace >= remainHeight;
            // 控制缩放比例
            float r = (remainHeight - textTabSpace) / layout.getHeight();
            // 获取根元素处于键盘顶部的距离
            float theSpace = textTabSpace + (((int) (layout.getHeight() * r)) >> 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y,
                    0f, lowToTop ? -remainHeight : -theSpace);
            animator.setDuration(500);
            animator.start();
            if (!lowToTop) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 1 - r);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout, "scaleY", 1f, 1 - r);
                AnimatorSet animatorSet = new AnimatorSet();
                // The pivot is placed at r × height before the scale animation starts, so the
                // layout shrinks toward that line rather than its centre.
                layout.setPivotY(r * layout.getHeight());
                animatorSet.play(animatorY).with(animatorX);
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        }
    }

    public void onIntentResult(Intent data) {
        if (currentMode != null) {
            // Always forwards as request code 5 with RESULT_OK and treats the current mode as an
            // EffectPanel, whatever intent arrives.
            EffectPanel currentPage = (EffectPanel) currentMode;
            currentPage.handleResult(5, android.app.Activity.RESULT_OK, data);
        }
    }

    public final void showElement(boolean resume, int mode) {
        // Returns early when there is no element or when mode is 4. Otherwise it starts a new
        // panel for the element, and on resume tells it whether mode was 1.
        if (element == null) return;
        if (mode == 4) return;
        BasePanel page = createMode(element, mode);
        startMode(page, false);

        if (resume && currentMode != null) {
            if (mode == 1) {
                currentMode.buildResultView(Boolean.TRUE);
            } else {
                currentMode.buildResultView(Boolean.FALSE);
            }
        }
    }

    public final LockElement createElementOfType(int type) {
        // Maps 37 to PasswordLockElement, 36 to TextPasswordElementLayout and 32 to
        // PatternLockLayout; an unknown type returns null and adds nothing to the controller.
        LockElement element = null;
        switch (type) {
            case 37:
                element = new PasswordLockElement(activity, lockStyle);
                break;

            case 36:
                element = new TextPasswordElementLayout(activity, lockStyle);
                break;

            case 32:
                element = new PatternLockLayout(activity, lockStyle);
                break;
        }
        if (element != null) {
            addElement(element);
        }
        return element;
    }

    /**
     * 延时操作, 使动画执行完毕
     */
    public final void markHidePending() {
        // If animateGroupBack never runs afterwards, the flag stays set until the next
        // animateGroupBack ends.
        needsHide = true;
        cancelCurrentAction();
    }

    public void animateGroupBack() {
        final ViewGroup group = element.getView();
        // Undoes slideGroupUp by animating from the current scale and offset back to 1 and 0.
        // scaleY is assumed to equal scaleX, as slideGroupUp always sets them together.
        float scale = group.getScaleX();
        float transY = group.getTranslationY();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(group, "scaleX", scale, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(group, "scaleY", scale, 1f);
        ObjectAnimator transAni = ObjectAnimator.ofFloat(group, View.TRANSLATION_Y, transY, 0f);
        transAni.setDuration(500);
        transAni.start();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(500);
        animatorSet.start();
        // The listener is added after start(). The end callback still fires because the set
        // finishes on later frames, while the start callback is empty anyway.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (needsHide) {
                    // Same as action 2: apply without opening the panel.
                    applyChanges(false, false);
                }
                needsHide = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Installed on the element through setContainerCallback in loadLockInfo; both methods return
     * false, so it only watches touches and never consumes them.
     */
    public ElementViewContainer.TouchEventHandler touchListener = new ElementViewContainer.TouchEventHandler() {

        @Override
        public boolean shouldIntercept(MotionEvent event) {
            // Ignored while the editor is in mode 2, which showPanel sets, and on a double click.
            if (getEditor().getMode() == 2 || ElementLauncher.isDoubleClick())
                return false;

            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Hit-tests the stage's element of this type with raw screen coordinates.
            LockElement control = (LockElement) getEditor().findElementByType(elementType);
            boolean included = control.onInputKey(x, y);

            int screenType = activity2.getEditMenuView().getVisibility();
            boolean show = screenType == View.VISIBLE;
            // A touch inside the element while the edit menu is hidden opens editing; a touch
            // outside while it is visible sends action 3. The other two combinations do nothing.
            if (included && !show) {
                showElement(false, mode);
            }
            if (show && !included) {
                dispatchAction(3, mode);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

    };

    public void release() {
        // Runs the parent's setup and then detaches this presenter's touch handler from the stage
        // container.
        super.setup();
        getEditor().getContainer().setTouchEventHandler(null);
    }

    @Override
    public void onElementSelected(BaseElementView view) {

    }

    @Override
    public boolean isElementSelectable(BaseElementView view) {
        // Generic selection is disabled; touchListener decides when the element is edited.
        return false;
    }

    @Override
    public int getContainerViewId() {
        return R.id.lock_preview_scrollview;
    }

    @Override
    public StageView getEditor() {
        return page;
    }

    @Override
    public void onChanged() {

    }

    /**
     * 创建编辑舞台
     */
    public void startEditing(int width, int height) {
        // Each call makes a new stage with a fresh random id in mode 0, replacing any earlier one.
        page = new StageView(activity2, width, height);
        page.setStageId(UUID.randomUUID().toString());
        page.setMode(0);
    }

    public void dispatchAction(int action, int mode) {
        // Both fields are stored before the switch, so listener callbacks and the loader see this
        // call's values; unlisted codes only update them.
        resultCode = action;
        this.mode = mode;
        switch (action) {
            case 1: // 显示控件
                showElement(true, mode);
                break;
            case 2: // 完成编辑
                applyChanges(false, false);
                break;
            case 5: // 保存单个控件的状态
                saveElement();
                break;
            case 3: // 控件失焦
                markHidePending();
                break;
            case 4: // 应用修改并打开操作面板
                applyChanges(true, false);
                break;
            case 6: // 取消单个控件的编辑状态
                cancelCurrentAction();
                break;
            case 7: // 关闭操作面板
                showPanel(false, false);
                break;
            case 8: // 应用修改并恢复操作面板
                applyChanges(true, true);
                break;
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (RESULT_CANCELED) drops the current mode unless the type is 37 and
        // returns false. Any other code is forwarded to the current mode and counts as handled
        // only if one exists.
        if (resultCode == 0) {
            if (elementType != 37) {
                currentMode = null;
            }
        } else {
            if (getCurrentMode() != null) {
                getCurrentMode().handleResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    public final void saveElement() {
        // Binding happens only when the element reports unsaved changes, and the flag is cleared
        // afterwards so a repeat call does nothing.
        if (element != null && element.isChanged()) {
            element.bindModel(elementModel, passwordInfo);
            element.setChanged(false);
        }
    }

    /**
     * 从服务器加载密码锁信息
     */
    public void loadLockInfo() {
        ApiClient.getInstance().getLockInfo().
                subscribe(new ApiSubscriber<BaseResponse<LockInfoModel>>() {
                    @Override
                    public void onRequestStart() {
                        super.onRequestStart();
                    }

                    @Override
                    public void onNext(BaseResponse<LockInfoModel> response) {
                        // Unsuccessful or null responses leave every field untouched; onError only
                        // defers to the parent subscriber.
                        if (response != null && response.isSucceed()) {
                            Class clz = ElementLauncher.getElementModelClass(elementType);
                            LockInfoModel info = response.getData();
                            if (info != null) {
                                Gson gson = new Gson();
                                // Type 36 reads wordPwdData and type 37 reads imgPwdData; any
                                // other type keeps the previous elementModel.
                                if (elementType == 36) {
                                    elementModel = (ElementModel) gson.fromJson(info.wordPwdData, clz);
                                } else if (elementType == 37) {
                                    elementModel = (ElementModel) gson.fromJson(info.imgPwdData, clz);
                                }
                                // 将锁屏信息保存到本地
                                if (!StringUtils.isEmpty(info.wordPwdData)) {
                                    // Both strings are cached whenever present, whatever this
                                    // presenter's type is.
                                    Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", info.wordPwdData);
                                }
                                if (!StringUtils.isEmpty(info.imgPwdData)) {
                                    Preferences.putString("PREFERENCE_KEY_IMAGE_LOCK_INFO", info.imgPwdData);
                                }
                            }
                            String name = ElementLauncher.getElementModelName(elementType);
                            passwordInfo = new BitmapLoader(name);
                            // Needs startEditing to have created page; the element is built from
                            // the parsed model and the fresh loader.
                            element = (LockElement) page.createElement(elementModel, passwordInfo, lockStyle);
                            // 从服务器加载锁屏背景
                            if (element instanceof TextPasswordElementLayout) {
                                TextPasswordLockElementModel textModel = (TextPasswordLockElementModel) elementModel;
                                activity2.loadBackground(textModel.getmBackgroundImageUrl());
                            } else if (element instanceof PasswordLockElement) {
                                ImagePasswordLockElementModel imageModel = (ImagePasswordLockElementModel) elementModel;
                                activity2.loadBackground(imageModel.getmBackgroundImageUrl());
                            } else {
                                // Elements of neither class get an empty background URL.
                                activity2.loadBackground("");
                            }
                            // When the stage cannot build an element, a default one is created and
                            // the model and loader are dropped. Its background then comes from the
                            // element's own lock view, or from a bundled bitmap when it has none.
                            if (element == null) {
                                element = createElementOfType(elementType);
                                elementModel = null;
                                passwordInfo = null;
                                if (element instanceof TextPasswordElementLayout) {
                                    Bitmap background = ((TextPasswordElementLayout) element).getLayout()
                                            .getPasswordLockView().getBackgroundImage();
                                    if (background == null) {
                                        // 默认背景图
                                        Bitmap defaultBitmap =
                                                BitmapFactory.decodeResource(activity.getResources(), 2131232281);
                                        activity2.clearBackgroundBitmap(defaultBitmap);
                                    } else {
                                        activity2.setBackgroundBitmap(background);
                                    }
                                } else {
                                    Bitmap background = ((PasswordLockElement) element).getPasswordLayout()
                                            .getPasswordLockView().getBackgroundImage();
                                    if (background == null) {
                                        // 默认背景图
                                        Bitmap defaultBitmap =
                                                BitmapFactory.decodeResource(activity.getResources(), 2131232281);
                                        activity2.clearBackgroundBitmap(defaultBitmap);
                                    } else {
                                        activity2.setBackgroundBitmap(background);
                                    }
                                }
                            }
                            // Cleared so freshly loaded state does not count as an edit for
                            // saveElement.
                            element.setChanged(false);
                            element.setContainerCallback(touchListener);
                            // The image lock's menu may open only while the activity's edit menu
                            // is visible.
                            if (element instanceof PasswordLockElement) {
                                PasswordLockElement _element = (PasswordLockElement) element;
                                _element.getPasswordLayout().getPasswordLockView().setOnMenuViewListener(
                                        new ImagePasswordLockView.OnMenuViewListener() {
                                            @Override
                                            public boolean canShowMenu() {
                                                return activity.getEditMenuView().getVisibility() == View.VISIBLE;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void setBackgroundImage(Bitmap bitmap) {
        // Type 36 writes to the text lock view; every other type is treated as the image lock
        // element.
        if (elementType == 36) {
            ((TextPasswordElementLayout) element).getLayout()
                    .getPasswordLockView().setmBackgroundImage(bitmap);
        } else {
            ((PasswordLockElement) element).getPasswordLayout()
                    .getPasswordLockView().setmBackgroundImage(bitmap);
        }
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onStateApplied fires synchronously at the start of applyChanges, and onStateCleared fires
     * later from the loader callback.
     */
    public interface OnStateChangeListener {
        void onStateCleared(int resultCode);

        void onStateApplied(int resultCode);
    }

    public void showPanel(boolean show, boolean resume) {
        // 取消元素的聚焦状态
        element.setSelected(false);
        // 切换编辑器模式
        getEditor().setMode(2);
        // The controller is built once from the element present at that moment and is not rebuilt
        // if element is replaced later.
        if (panel == null)
            panel = new LockPasswordController(activity2, element, lockStyle);
        if (show) {
            panel.attach(resume);
        } else {
            panel.detach();
        }
    }
}
