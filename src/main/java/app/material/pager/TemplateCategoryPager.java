/*
 * Template category pager with an optional blank template card at the top. When built with empty
 * set, it binds the adapter to its own list. On every load it rebuilds that list as the blank card
 * followed by the data manager's items, and it fetches wallpaper material for the blank card each
 * time the next page loads. Without empty, models and blankTemplateModel stay null and the base
 * list is used.
 */
package app.material.pager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.RecyclerDecorations;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.IModel;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class TemplateCategoryPager extends MaterialCategoryPager2 {
    /**
     * Non-null only in the empty mode; loadWallpaperMaterial returns early when it is null.
     */
    private BlankTemplateModel blankTemplateModel;

    /**
     * The list the adapter shows in the empty mode, rebuilt in place so the adapter keeps the same
     * reference.
     */
    private List<IModel> models;

    public TemplateCategoryPager(Context context, boolean empty, boolean fullSpan) {
        super(context, fullSpan);

        if(empty){
            models = new ArrayList<>();
            blankTemplateModel = new BlankTemplateModel();
            models.add(blankTemplateModel);
            adapter.setItems(models);
        }
    }

    @Override
    public String getMaterialType() {
        return "template";
    }

    public final void loadWallpaperMaterial(){
        if(blankTemplateModel == null){
            return;
        }

        // 获取空白模板素材的数据
        Subscription subscription = ApiClient.getInstance()
                .getWallpaperMaterial()
                .subscribe(new ApiSubscriber<BaseResponse<WallpaperMaterialModel>>() {
                    @Override
                    public void onNext(BaseResponse<WallpaperMaterialModel> wallpaperMaterialModelBaseResponse) {
                        // The card is updated in place and only its own position is redrawn, found
                        // at response time because loads rebuild the list.
                        WallpaperMaterialModel wallpaperMaterialModel = wallpaperMaterialModelBaseResponse.getData();

                        blankTemplateModel.setWallpaperMaterialModel(wallpaperMaterialModel);
                        int pos = models.indexOf(blankTemplateModel);
                        if(pos >= 0){
                            adapter.notifyItemChanged(pos);
                        }
                    }
                });
        dataManager.addSubscription(subscription);
    }

    @Override
    public void onDataLoaded(int currentPage, boolean hasNext) {
        if(models != null){
            // Rebuilt before calling the base handler so the list is current when it reacts; three
            // loaded items give a four-item list with the blank card at 0.
            models.clear();
            models.add(blankTemplateModel);
            models.addAll(dataManager.getItems());
        }

        super.onDataLoaded(currentPage, hasNext);
    }

    @Override
    public boolean isEmpty() {
        // In the empty mode the list holds the blank card after construction and after every
        // rebuild, so this returns false there.
        if(models != null){
            return models.isEmpty();
        }
        return dataManager.getItems().isEmpty();
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();

        loadWallpaperMaterial();
    }

    @Override
    public void bindRecyclerView() {
        RecyclerDecorations.applyFlatDecoration(recyclerView, adapter.isEditMode());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Drag mode keeps the base layout manager; otherwise a staggered grid that does not move
        // items between spans.
        if(dragEnabled){
            return super.createLayoutManager();
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getSpanCount2(), getOrientation());
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }
}
