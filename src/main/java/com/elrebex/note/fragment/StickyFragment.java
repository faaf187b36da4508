/*
 * Sticker panel: it loads "stickyGroup" materials into a group category pager and a
 * StickyMaterialPager, and turns a clicked sticker into a StickerElement in the editor. A click
 * first passes a VIP check, then loads the sticker's thumbnail bitmap through ImageLoader wrapped
 * in an Observable; loadSubscription holds that single load, and a newer click or a hidden-state
 * change cancels it. The bitmap either replaces the picture of the sticker currently being edited,
 * with a command holding the before and after models added to the notebook store, or becomes a new
 * StickerElement. The fragment bundle can name a sticker group to scroll to or fetch, and can
 * carry a DiaryModel whose included groups go to the category pager.
 */
package com.elrebex.note.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_common.ImageLoader;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.note.api.ApiClient;
import com.elrebex.note.api.ApiSubscriber;
import com.elrebex.note.eidtor.b.EditorElement;
import com.elrebex.note.eidtor.b.StickerElement;
import com.elrebex.note.eidtor.c.TextChangeCommand;
import com.elrebex.note.ui.dialog.VipDialogs;
import com.elrebex.note.ui.material.StickyGroupPager;
import com.elrebex.note.ui.material.StickyMaterialPager;
import com.elrebex.note.util.KeyValueCache;
import com.elrebex.note.util.VipChecker;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.j;

public class StickyFragment extends BaseMaterialFragment {
    private Subscription loadSubscription;

    @Override
    public void onItemClick(String eventName, View itemView, IModel data, int position) {
        if (!TextUtils.equals(eventName, "click"))
            return;

        // Stickers that need VIP only show the VIP dialog; nothing is loaded.
        if (VipChecker.needsVip(data)) {
            VipDialogs.helper.show(getContext());
            return;
        }

        if (data instanceof StickyMaterialModel) {
            // Cancelling the previous load keeps a slow earlier thumbnail from being added after a
            // newer click.
            if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
                loadSubscription.unsubscribe();
                loadSubscription = null;
            }
            loadSubscription = Observable.create(new Action1<Emitter<Bitmap>>() {
                @Override
                public void call(final Emitter<Bitmap> emitter) {
                    FragmentActivity activity = getActivity();
                    // With no activity or a detached fragment it emits null and completes; onNext
                    // ignores null, so nothing is added and no error toast appears.
                    if (activity == null || !isAdded()) {
                        emitter.onNext(null);
                        emitter.onCompleted();
                        return;
                    }

                    ImageLoader.with(activity)
                            .asBitmap()
                            .load(((StickyMaterialModel)data).getThumbUrl())
                            .into(new SimpleTarget<Bitmap>() {

                                // This override turns a failed image load into an error on the
                                // emitter, which the subscriber shows as a toast.
                                @Override
                                public void f(Drawable drawable) {
                                    super.f(drawable);
                                    emitter.onError(new Throwable());
                                    emitter.onCompleted();
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    emitter.onNext(resource);
                                    emitter.onCompleted();
                                }
                            });
                }
            }, Emitter.BackpressureMode.NONE)
            .G(new j<Bitmap>() {
                @Override
                public void onNext(Bitmap bitmap) {
                    // The image arrives asynchronously, so the fragment is checked again before
                    // touching the editor.
                    if (bitmap == null || !isAdded())
                        return;
                    addStickyToEditor(bitmap, (StickyMaterialModel)data);
                }

                @Override
                public void onError(Throwable e) {
                    if (!isAdded())
                        return;
                    showToast(getString(2131624155));
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    @Override
    public void onCategoryItemClick(String eventName, View itemView, IModel data, int position) {
        if (!TextUtils.equals(eventName, "click"))
            return;

        if (data instanceof StickyGroupModel) {
            showCategoryDetail(null, false, position);
        }
    }

    @Override
    protected String getMaterialType() {
        return "stickyGroup";
    }

    @Override
    public void onModelSelected(IModel model) {
        super.onModelSelected(model);
        // Selecting a group scrolls the material list to the first entry with the same group id;
        // only StickyGroupModel entries in the list are compared.
        if (model instanceof StickyGroupModel) {
            List<IModel> materialModels = ((StickyMaterialPager)materialPager).getModels();
            for (int i = 0; i < materialModels.size(); i++) {
                IModel materialModel = materialModels.get(i);
                if (materialModel instanceof StickyGroupModel) {
                    if (((StickyGroupModel) materialModel).getStickyGroupId() == ((StickyGroupModel) model).getStickyGroupId()) {
                        ((StickyMaterialPager)materialPager).scrollToPosition(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onModelChosen(IModel model) {
        // Choosing a model only switches the view pager back to its first page.
        viewPager.setCurrentItem(0);
    }

    public void addStickyToEditor(Bitmap bitmap, StickyMaterialModel materialModel) {
        if (bitmap != null && isAdded()) {
            EditorElement element = getEditorElement();
            addEditorElement(null);
            if (element instanceof StickerElement) {
                // The model is captured before any setter runs, so the command below holds both
                // the old and the new state of the same element.
                StickyModel stickyModel = (StickyModel) element.toModel(null, null);
                StickerElement stickerElement = (StickerElement)element;
                stickerElement.setStickyId(materialModel.getStickyId());
                stickerElement.setStickyGroupId(materialModel.getStickyGroupId());
                stickerElement.setThumbUrl(materialModel.getThumbUrl());
                stickerElement.setCanChangeColor(materialModel.isCanchangecolor());
                stickerElement.updateBitmap(bitmap);

                StickyModel newStickyModel = (StickyModel) element.toModel(null, null);
                TextChangeCommand textChangeCommand = new TextChangeCommand(element, stickyModel, newStickyModel);
                getNotebookStore().addCommand(textChangeCommand);

                // The updated element is handed to the editor again after it was cleared with null
                // above.
                addEditorElement(element);
            } else {
                // Any current element that is not a StickerElement, including null, leads to a new
                // sticker; it is set as the editor element before its fields are filled, and then
                // it is added.
                element = new StickerElement(getContext());
                setEditorElement(element);
                StickerElement stickersElement = (StickerElement)element;
                stickersElement.setStickyId(materialModel.getStickyId());
                stickersElement.setStickyGroupId(materialModel.getStickyGroupId());
                stickersElement.setThumbUrl(materialModel.getThumbUrl());
                stickersElement.setCanChangeColor(materialModel.isCanchangecolor());
                stickersElement.setBitmap(bitmap);
                addEditorElement(element);
            }

            // firstUse is read before the add, so the whole pager reloads only when the recent
            // sticker list was empty; otherwise only the category refreshes, after one second.
            boolean firstUse = KeyValueCache.get("KEY_COMMON_STICKY_ID").getList().isEmpty();
            KeyValueCache.get("KEY_COMMON_STICKY_ID").add(materialModel);
            StickyMaterialPager pager = (StickyMaterialPager) materialPager;
            handler.postDelayed(() -> pager.refreshCategory(-1), 1000L);

            if (firstUse)
                materialPager.reload();
        }

        // The panel is closed even when the bitmap was null or the fragment was detached.
        closeHost();
    }

    @Override
    public void loadData() {
        loadMaterial("stickyGroup");
    }

    @Override
    public void initViews() {
        super.initViews();
        restoreIncludeGroups();
    }

    @Override
    public void onEvent(String eventName, Object... args) {
        super.onEvent(eventName, args);
        // Once the first material load finishes, the pager has models, so a group requested in the
        // bundle can be found or scrolled to.
        if ("FIRST_LOAD_MATERIAL_FINISH".equals(eventName))
        {
            restoreStickyGroup();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected void createPagers() {
        materialPager = new StickyMaterialPager(getContext());
        categoryPager = new StickyGroupPager(getContext());
    }

    @Override
    protected int getPanelHeight() {
        // Panel height is 45% of the screen height, e.g. 2000 px gives 900 px.
        return (int) (0.45f * DensityUtil.getScreenHeight());
    }

    @Override
    public void onBundleUpdated() {
        // A new bundle can name another group or diary, so both restores run again.
        restoreStickyGroup();
        restoreIncludeGroups();
    }

    @Override
    public void onSheetSlide(float progress, float top, float viewHeight, BottomSheetLayout bottomSheet, View sheet) {
        super.onSheetSlide(progress, top, viewHeight, bottomSheet, sheet);
        if (materialPager == null)
            return;
        ((StickyMaterialPager)materialPager).onSheetSlide(progress, top, viewHeight, bottomSheet, sheet);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing the panel cancels any pending thumbnail load, so a sticker is never
        // added by a load started before the change.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Prefers the group already held by the category pager and fetches it from the API only when
     * it is missing; either way the detail shows a one-item list at index 0, and a response
     * without data shows nothing.
     */
    private void loadStickyGroup(long stickyGroupId) {
        StickyGroupModel stickyGroupModel = ((StickyGroupPager)categoryPager).findStickyGroup(stickyGroupId);
        if (stickyGroupModel != null) {
            List<IModel> materialModels = new ArrayList<>();
            materialModels.add(stickyGroupModel);
            showMaterialDetail(null, materialModels, 0);
        } else {
            addSubscription(ApiClient.getInstance().getStickyGroup(stickyGroupId)
                    .G(new ApiSubscriber<BaseResponse<StickyGroupModel>>() {
                        @Override
                        public void onNext(BaseResponse<StickyGroupModel> stickyGroupModelBaseResponse) {
                            StickyGroupModel stickyGroupModel = stickyGroupModelBaseResponse.getData();
                            if (stickyGroupModel != null) {
                                List<IModel> materialModels = new ArrayList<>();
                                materialModels.add(stickyGroupModel);
                                showMaterialDetail(null, materialModels, 0);
                            }
                        }
                    }));
        }
    }

    private void restoreIncludeGroups() {
        if (getBundle() == null)
            return;

        // The bundle, the DiaryModel and its group list are each optional; if any one is missing,
        // the category pager is left untouched.
        DiaryModel diaryModel = (DiaryModel) getBundle().getSerializable("EXTRA_DIARY_MODEL");
        if (diaryModel == null)
            return;
        if (diaryModel.getIncludeStickyGroupList() == null)
            return;

        ((StickyGroupPager)categoryPager).setIncludeStickyGroups(diaryModel.getIncludeStickyGroupList());
    }

    private void restoreStickyGroup() {
        Bundle bundle = getBundle();
        if (bundle == null)
            return;
        long stickyGroupId = bundle.getLong("EXTRA_STICKYGROUP_ID");
        // getLong returns 0 for a missing key, so 0 means no group was requested.
        if (stickyGroupId == 0)
            return;

        List<IModel> materialModels = ((StickyMaterialPager)materialPager).getModels();
        // 如果列表为空，则加载贴图组然后显示
        if (materialModels == null) {
            // Only null counts here; an empty list goes through the scan below, finds nothing and
            // also ends in loadStickyGroup.
            loadStickyGroup(stickyGroupId);
            return;
        }

        boolean find = false;
        for (IModel materialModel : materialModels) {
            if (materialModel instanceof StickyGroupModel) {
                if (((StickyGroupModel)materialModel).getStickyGroupId() == stickyGroupId) {
                    find = true;
                }
            }
        }

        // A group already in the list is scrolled to; otherwise it is loaded and shown as a
        // detail.
        if (find) {
            ((StickyMaterialPager)materialPager).scrollToGroup(stickyGroupId);
        } else {
            loadStickyGroup(stickyGroupId);
        }
    }
}
