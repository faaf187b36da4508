/*
 * Sticker picker built on the base material fragment, with a sticker-group pager first and a
 * side-panel group list second. Tapping a sticker loads its thumbnail as a bitmap through an Rx
 * observable. The bitmap then either replaces the image of the selected StickerView, recorded as
 * an EditCommand, or goes on a new StickerView added to the canvas. A group id in the pending
 * arguments is matched against the loaded pager models, then the side-panel list, then a server
 * request. The subscription field holds the single in-flight bitmap load.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.note.R;
import com.elrebex.note.fragment.BaseMaterialFragment;
import com.flipboard.bottomsheet.BottomSheetLayout;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.common.MaterialCache;
import app.common.ModelUtils;
import app.ui.contract.SelectionView;
import app.editor.element.BaseElement;
import app.editor.element.StickerView;
import app.undo.EditCommand;
import app.dialog.VipTipDialog;
import app.material.pager.StickyGroupListPager;
import app.material.pager.StickyGroupMaterialPager;
import app.core.common.ImageLoader;
import app.util.ScreenUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import rx.functions.Action1;

import rx.Emitter;

public class StickyGroupFragment extends BaseMaterialFragment
{
    /**
     * Only one thumbnail load is kept; a new tap or a hidden-state change unsubscribes it, so the
     * older load's bitmap never reaches onNext.
     */
    public Subscription subscription;

    @Override
    public void dispatchMaterialResult(IModel materialModel)
    {
        // Base handling runs first. For a group result, the first pager scrolls to the model with
        // the same group id: if it sits at index 3 of getModels(), setCurrentPage(3) is called and
        // the loop stops. With no match the page is left as it is.
        super.dispatchMaterialResult(materialModel);

        if(materialModel instanceof StickyGroupModel)
        {
            //滚动到具体位置
            List<IModel> materialList = ((StickyGroupMaterialPager)firstMaterialPager).getModels();
            for(int i = 0; i < materialList.size(); ++i)
            {
                IModel model = materialList.get(i);
                if(model instanceof StickyGroupModel &&
                   ((StickyGroupModel) model).getStickyGroupId() == ((StickyGroupModel) materialModel).getStickyGroupId())
                {
                    ((StickyGroupMaterialPager)firstMaterialPager).setCurrentPage(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onMaterialResult(IModel materialModel)
    {
        // Any material result returns the content pager to its first page.
        contentViewPager.setCurrentItem(0);
    }

    /**
     * Reads EXTRA_STICKYGROUP_ID from the pending arguments; a missing key reads as 0 and is
     * ignored. If the first pager has no models yet (null), or none carries that id, the group
     * goes through loadGroupById; otherwise the pager selects it in place. It runs from
     * handleArguments and again after FIRST_LOAD_MATERIAL_FINISH, so an id requested before the
     * list arrived is matched once the list is there.
     */
    public final void loadGroupFromArguments()
    {
        Bundle arg = getPendingBundle();
        if(arg == null)
        {
            return;
        }

        long stickyGroupId = arg.getLong("EXTRA_STICKYGROUP_ID");
        if(stickyGroupId == 0)
        {
            return;
        }

        List<IModel> materialList = ((StickyGroupMaterialPager)firstMaterialPager).getModels();
        if(materialList == null)
        {
            loadGroupById(stickyGroupId);
        }
        else
        {
            boolean find = false;
            // find only records whether any model has the id; scanning continues after a match.
            for (IModel model : materialList)
            {
                if (model instanceof StickyGroupModel && ((StickyGroupModel) model).getStickyGroupId() == stickyGroupId)
                {
                    find = true;
                }
            }

            if (find)
            {
                ((StickyGroupMaterialPager)firstMaterialPager).selectStickyGroup(stickyGroupId);
            }
            else
            {
                loadGroupById(stickyGroupId);
            }
        }
    }

    /**
     * Copies the diary's included sticker groups from EXTRA_DIARY_MODEL into the side-panel pager.
     * Without arguments, a diary or its group list, nothing changes.
     */
    public final void loadDiaryStickyGroups()
    {
        if(getPendingBundle() == null)
        {
            return;
        }

        DiaryModel diaryModel = (DiaryModel) getPendingBundle().getSerializable("EXTRA_DIARY_MODEL");
        if(diaryModel == null || diaryModel.getIncludeStickyGroupList() == null)
        {
            return;
        }

        // 将其添加到侧板页上
        ((StickyGroupListPager)secondMaterialPager).setStickyGroups(diaryModel.getIncludeStickyGroupList());
    }

    /**
     * Puts the loaded sticker on the canvas and always ends with dismissLoading, even when the
     * bitmap is null or the fragment is detached. Selection is cleared before the edit and set
     * again afterwards.
     */
    public void addStickyFromBitmap(Bitmap bitmap, StickyMaterialModel stickyModel)
    {
        if(bitmap != null && isAdded())
        {
            // 更新
            BaseElement baseElement = getCurrentElement();
            getEditHost().selectElement(null);
            if(baseElement instanceof StickerView)
            {
                // Models captured before and after the change form the EditCommand, so the canvas
                // holds both the old and the new state of this sticker.
                StickyModel oldModel = (StickyModel) baseElement.createModel(null, null);

                StickerView stickerView = (StickerView) baseElement;
                stickerView.setResId(stickyModel.getStickyId());
                stickerView.setStickyGroupId(stickyModel.getStickyGroupId());
                stickerView.setImageUrl(stickyModel.getThumbUrl());
                stickerView.setBlend(stickyModel.isCanchangecolor());
                // The existing sticker is fitted to the new bitmap, while a new sticker just takes
                // it through setBitmap.
                stickerView.fitToBitmap(bitmap);

                StickyModel newModel = (StickyModel) baseElement.createModel(null, null);
                EditCommand ec = new EditCommand(baseElement, oldModel, newModel);
                getCanvasView().addCommand(ec);

                getEditHost().selectElement(baseElement);
            }
            else
            {
                // A new sticker is added to the canvas first, then given its id, group, URL, blend
                // flag and bitmap, and finally selected.
                StickerView stickerView = new StickerView(getContext());
                addElement(stickerView);
                stickerView.setResId(stickyModel.getStickyId());
                stickerView.setStickyGroupId(stickyModel.getStickyGroupId());
                stickerView.setImageUrl(stickyModel.getThumbUrl());
                stickerView.setBlend(stickyModel.isCanchangecolor());
                stickerView.setBitmap(bitmap);

                getEditHost().selectElement(stickerView);
            }

            // bFirst must be read before addRecentAsync, since afterwards the recent cache may no
            // longer be empty. Only when it started empty is the first pager refreshed.
            boolean bFirst = MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getModels().isEmpty();
            MaterialCache.getInstance("KEY_COMMON_STICKY_ID").addRecentAsync(stickyModel);

            StickyGroupMaterialPager selectionView = (StickyGroupMaterialPager) firstMaterialPager;
            // Posted on rootView, so the group selection reset runs on the UI thread one second
            // after placement.
            rootView.postDelayed(() -> selectionView.selectStickyGroup(-1), 1000);

            if(bFirst)
            {
                firstMaterialPager.refresh();
            }
        }

        dismissLoading();
    }

    @Override
    public void initData()
    {
        resetTagId("stickyGroup");
    }

    /**
     * Opens a one-item detail list for the group. The group comes from the side-panel pager when
     * it already holds the id, otherwise from the server. A response without data opens nothing,
     * and the request is tracked through addSubscription.
     */
    public final void loadGroupById(long stickerGroupId)
    {
        StickyGroupListPager stickyGroupListPager;
        stickyGroupListPager = (StickyGroupListPager)secondMaterialPager;
        StickyGroupModel model = stickyGroupListPager.findStickyGroup(stickerGroupId);

        if(model != null)
        {
            List<IModel> materialList = new ArrayList<>();
            materialList.add(model);
            openMaterialDetail(null, materialList, 0);
        }
        else
        {
            // 去服务器加载
            addSubscription(ApiClient.getInstance().getStickyGroup(stickerGroupId).subscribe(new ApiSubscriber<BaseResponse<StickyGroupModel>>()
            {
                @Override
                public void onNext(BaseResponse<StickyGroupModel> stickyGroupModelBaseResponse)
                {
                    StickyGroupModel model = stickyGroupModelBaseResponse.getData();
                    if(model != null)
                    {
                        List<IModel> materialList = new ArrayList<>();
                        materialList.add(model);
                        openMaterialDetail(null, materialList, 0);
                    }
                }
            }));
        }

    }

    @Override
    public void initView()
    {
        super.initView();

        // The side panel is filled from the diary once the base views exist.
        loadDiaryStickyGroups();
    }

    @Override
    public void setListeners()
    {
        super.setListeners();
    }

    @Override
    public void sendEvent(String action, Object... params)
    {
        super.sendEvent(action, params);

        // Once the first pager has its models, the argument lookup is retried so it can match
        // against them.
        if(TextUtils.equals("FIRST_LOAD_MATERIAL_FINISH", action))
        {
            loadGroupFromArguments();
        }
    }

    @Override
    public void handleArguments()
    {
        // Both the group id and the diary groups are read from the arguments.
        loadGroupFromArguments();
        loadDiaryStickyGroups();
    }

    @Override
    public void transformView(float percent, float alpha, float state, BottomSheetLayout bottomSheet, View toolBar)
    {
        super.transformView(percent, alpha, state, bottomSheet, toolBar);

        // Before setupPagers the first pager can be null, and the tab update is then skipped.
        SelectionView selectionView = firstMaterialPager;
        if(selectionView == null)
        {
            return;
        }
        StickyGroupMaterialPager materialPager = (StickyGroupMaterialPager) selectionView;
        materialPager.updateTabPosition(percent, alpha, state, bottomSheet, toolBar);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The pending load is cancelled both when the fragment is hidden and when it is shown
        // again.
        if(subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public int getPeekHeight()
    {
        // For example, a 2000 px screen gives a peek height of 900 px; the cast truncates any
        // fraction.
        return (int)(ScreenUtils.getScreenHeight() * 0.45f);
    }

    @Override
    public void setupPagers()
    {
        // Other methods cast these fields to StickyGroupMaterialPager and StickyGroupListPager, so
        // their types must stay as set here.
        firstMaterialPager = new StickyGroupMaterialPager(getContext());
        secondMaterialPager = new StickyGroupListPager(getContext());
    }

    @Override
    public void onFirstPagerItemEvent(String action, View view, IModel model, int position)
    {
        if(!TextUtils.equals(action, "click"))
        {
            return;
        }

        // A model that needs VIP and is not unlocked by ads shows the VIP notifier, and no bitmap
        // load starts.
        if(ModelUtils.isVipRequired(model) && !ModelUtils.isAdFreeUnlocked(model))
        {
            VipTipDialog.VipAdNotifier.show(getContext());
            return;
        }

        // 使用贴纸
        if (model instanceof StickyMaterialModel)
        {
            if(subscription != null && !subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
                subscription = null;
            }

            // The observable emits once: null when the activity is gone or the fragment is
            // detached, the loaded bitmap on success, or an error when loading fails. One value
            // per subscription is why BackpressureMode.NONE suffices.
            subscription = Observable.create(new Action1<Emitter<Bitmap>>()
            {
                @Override
                public void call(Emitter<Bitmap> bitmapEmitter)
                {
                    FragmentActivity activity = getActivity();
                    if(activity == null || !isAdded())
                    {
                        bitmapEmitter.onNext(null);
                        bitmapEmitter.onCompleted();
                        return;
                    }

                    ImageLoader.with(activity).asBitmap().load(((StickyMaterialModel)model).getThumbUrl()).into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder)
                        {
                            super.onLoadFailed(placeholder);
                            // A failed load reaches onError, which shows the download-failed
                            // toast.
                            bitmapEmitter.onError(new Throwable());
                            bitmapEmitter.onCompleted();
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                        {
                            bitmapEmitter.onNext(resource);
                            bitmapEmitter.onCompleted();
                        }
                    });
                }
            }, Emitter.BackpressureMode.NONE).subscribe(new Subscriber<Bitmap>()
            {
                @Override
                public void onNext(Bitmap bitmap)
                {
                    // 图片加载成功
                    if(bitmap != null && isAdded())
                    {
                        addStickyFromBitmap(bitmap, (StickyMaterialModel) model);
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    if(isAdded())
                    {
                        showToast(getString(R.string.download_failed));
                    }
                }

                @Override
                public void onCompleted()
                {
                }
            });
        }
    }

    @Override
    public void onSecondPagerItemEvent(String action, View view, IModel model, int position)
    {
        if(!TextUtils.equals(action, "click"))
        {
            return;
        }

        if(model instanceof StickyGroupModel)
        {
            // A group click opens its detail from the pager position without passing the pending
            // arguments.
            openMaterialDetailFromPager(null, false, position);
        }
    }

    @Override
    public String getMaterialType()
    {
        // Matches the tag id set in initData.
        return "stickyGroup";
    }
}
