/*
 * Shows a template material grid whose first card is a blank template, kept in the shared model
 * list through every clear. The constructor pins that model and refreshes the adapter.
 * loadExtraMaterials then fetches wallpaper material for the blank card and redraws only that card
 * when the response arrives. hasItemAt, isEmpty and clearModels all count on the pinned card being
 * in the list, so removing it elsewhere would make isEmpty return true while one real item
 * remains.
 */
package app.material.pager;

import android.content.Context;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.IModel;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 只有模板类型的素材Pager
 */
public final class BlankTemplatePager extends TemplateMaterialPager {
    @NotNull
    private final BlankTemplateModel blankTemplateModel;

    public BlankTemplatePager(@NotNull Context context) {
        super(context);
        blankTemplateModel = new BlankTemplateModel();
        getModels().add(blankTemplateModel);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean hasItemAt(int index) {
        // True for every index up to size minus one; with three models, index 2 gives true and 3
        // gives false.
        return getModels().size() - 1 >= index;
    }

    @Override
    public void loadExtraMaterials() {
        // The base load runs first; the blank card's data is requested in addition to it.
        super.loadExtraMaterials();

        // 获取空白模板素材的数据
        Subscription subscription = ApiClient.getInstance()
                .getWallpaperMaterial()
                .subscribe(new ApiSubscriber<BaseResponse<WallpaperMaterialModel>>() {
                    @Override
                    public void onNext(@Nullable BaseResponse<WallpaperMaterialModel> response) {
                        WallpaperMaterialModel wallpaperMaterialModel;
                        // A null response still reaches the model as null wallpaper material, and
                        // the card is redrawn either way.
                        if (response != null) {
                            wallpaperMaterialModel = response.getData();
                        } else {
                            wallpaperMaterialModel = null;
                        }
                        blankTemplateModel.setWallpaperMaterialModel(wallpaperMaterialModel);
                        // Looked up at response time, because cards may have been added or removed
                        // since construction; -1 means the card is gone and nothing is notified.
                        int position = getModels().indexOf(blankTemplateModel);
                        if (position >= 0) {
                            getAdapter().notifyItemChanged(position);
                        }
                    }
                });
        // Registered with the data manager so the request is tracked alongside its other
        // subscriptions.
        getDataManager().addSubscription(subscription);
    }

    @Override
    public void clearModels() {
        // 遍历副本，以便在循环中移除
        List<IModel> models = new ArrayList<>(getModels());
        for (final IModel model : models) {
            // Every BlankTemplateModel survives, which keeps the pinned card in the list and keeps
            // the one-item baseline that isEmpty relies on.
            if (!(model instanceof BlankTemplateModel)) {
                getModels().remove(model);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // One item means only the pinned blank card is present.
        return getModels().size() <= 1;
    }
}
