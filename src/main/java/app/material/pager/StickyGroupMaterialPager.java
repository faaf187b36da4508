/*
 * Tabbed sticky-group picker in which each tab shows a group's cover image instead of an
 * indicator. loadNextPage asks the data manager for the user's own groups, and every refreshData
 * rebuilds all tab views from the loaded items, so tab i renders item i. Child pages are
 * StickyFavPager instances. selectStickyGroup moves the tab selection by group id, and a
 * "stickyGroup" selection with a result other than -1 reloads the pager.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.List;

public class StickyGroupMaterialPager extends MultipleCategoryMaterialPager{
    public StickyGroupMaterialPager(Context context) {
        super(context);

        // Tabs carry cover images, so the indicator and its spacing are turned off.
        mMyTabLayout.setDrawIndicator(false);
        mMyTabLayout.setIndicatorSpacing(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_list_tab;
    }

    @Override
    public MaterialPager createPager() {
        return new StickyFavPager(context);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        dataManager.loadStickyGroupsByType("STICKYGROUP_MINE");
    }

    public final View createTabView(int position){
        View tabView = LayoutInflater.from(context).inflate(R.layout.view_material_category_sticky, null);
        ImageView ivCover = tabView.findViewById(R.id.iv_cover);

        // Tab position and item index must line up, and every item must be a CategoryModel or the
        // cast throws.
        CategoryModel categoryModel = (CategoryModel) dataManager.getItems().get(position);
        if(categoryModel == null) {
            return tabView;
        }

        // Categories that are not sticky groups keep the inflated view without a cover.
        if(categoryModel instanceof StickyGroupModel) {
            StickyGroupModel stickyGroupModel = (StickyGroupModel) categoryModel;

            // A local resource is used only when there is no small thumbnail URL and a resource id
            // is set; it gets 6dp padding, while the URL path clears padding. An empty URL with
            // resource 0 falls to the URL branch.
            if(TextUtils.isEmpty(stickyGroupModel.getSmallThumbUrl()) && stickyGroupModel.getThumbRes() != 0){
                ImageLoader.with(context).load(stickyGroupModel.getThumbRes()).into(ivCover);
                int padding = ScreenUtils.dp2px(6);
                ivCover.setPadding(padding, padding, padding, padding);
            }else{
                ivCover.setPadding(0, 0, 0, 0);
                ImageLoader.with(context).load(stickyGroupModel.getSmallThumbUrl()).into(ivCover);
            }
        }

        return tabView;
    }

    public final void refreshTabViews() {
        // Replaces every tab's custom view, so thumbnails follow the current item list after each
        // refresh.
        for (int i = 0; i < mMyTabLayout.getTabCount(); i++) {
            mMyTabLayout.getTabHolder(i).setCustomView(createTabView(i));
        }
    }

    @Override
    public void refreshData(boolean successful) {
        super.refreshData(successful);

        refreshTabViews();
    }

    public void selectStickyGroup(long stickyGroupId){
        List<IModel> models = dataManager.getItems();
        if(models == null) {
            return;
        }

        // The loop does not stop at a match, so if several items share the id the last one is
        // selected; no match leaves the selection unchanged.
        for(int i = 0; i < models.size(); i++){
            IModel iModel = models.get(i);
            if((iModel instanceof StickyGroupModel) && ((StickyGroupModel)iModel).getStickyGroupId() == stickyGroupId){
                mMyTabLayout.setSelectedTabPosition(i);
            }
        }
    }

    public void updateTabPosition(float toolbarY, float downRawX, float downRawY, BottomSheetLayout bottomSheetLayout, View bottomSheet) {
        if(mMyTabLayout == null) {
            return;
        }

        // Places the tab layout 91dp above the toolbar; toolbarY 500 with dp2px(91) returning 273
        // puts it at 227.
        float y = toolbarY - ScreenUtils.dp2px(91);
        mMyTabLayout.setY(y);
    }

    @Override
    public void onSelected(String materialType, List<Long> ids, int result) {
        super.onSelected(materialType, ids, result);
        // A result of -1 leaves the pager as it is; otherwise only a sticky-group selection
        // triggers a reload.
        if(result == -1){
            return;
        }

        if(TextUtils.equals(materialType, "stickyGroup")){
            reload();
        }
    }
}
