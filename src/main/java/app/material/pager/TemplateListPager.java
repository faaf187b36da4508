/*
 * Staggered vertical list of templates for the current category. onItemRangeChanged turns each
 * requested range into a template load for the category's type id. loadMaterials refreshes the
 * list and installs a scroll listener that shows an unlock prompt once a non-VIP user has scrolled
 * about two screens. The prompt is gated by a FlagHolder flag shared with the sticky-group and
 * wallpaper list pagers, so showing it in one suppresses it in all of them.
 */
package app.material.pager;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.RecyclerDecorations;
import app.diary.FlagHolder;
import app.net.api.DataLoadListener;
import app.dialog.base.BasePopupWindow;
import app.user.UserManager;
import app.util.ScreenUtils;
import com.elrebex.note.ui.dialog.UnlockPromptWindow;

public class TemplateListPager extends MaterialPager implements DataLoadListener {
    /**
     * Net vertical scroll in pixels; scrolling back up subtracts.
     */
    private int scrollOffset = 0;

    public TemplateListPager(Context context) {
        super(context);
    }

    @Override
    public String getMaterialType() {
        return "template";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getSpanCount2(), StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    @Override
    public void loadMaterials() {
        recyclerView.refresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;

                // 滑动约两屏后，对非会员只弹出一次解锁提示
                int k = (ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context) - ScreenUtils.dp2px(51)) * 2;
                if(scrollOffset >= k && !FlagHolder.getInstance().enabled && !UserManager.getInstance().isVip() && rootView != null){
                    FlagHolder.getInstance().enabled = true;

                    BasePopupWindow unlockPrompWindow = new UnlockPromptWindow(context);
                    int offsetY = ScreenUtils.dp2px(62);
                    int offsetX = 0;
                    // With screen 2000, navigation bar 120 and status bar 80 this is 1800, added
                    // to the 62dp offset; a non-positive result leaves only 62dp.
                    int tmp = ScreenUtils.getScreenHeight(context) - ScreenUtils.getNavigationBarHeight() - ScreenUtils.getStatusBarHeight(context);

                    if(tmp > 0){
                        offsetY += tmp;
                    }
                    unlockPrompWindow.showAtLocation(rootView, Gravity.BOTTOM, offsetX, offsetY);
                }
            }
        });
    }

    @Override
    public void onItemRangeChanged(int startIndex, int itemCount) {
        // No category yet means no type id, so the range is not loaded.
        if(category == null) {
            return;
        }

        dataManager.loadTemplates(category.getTypeId(), startIndex, itemCount);
    }

    @Override
    public void bindRecyclerView() {
        // Edit mode is fixed to false here.
        RecyclerDecorations.applyFlatDecoration(recyclerView, false);
    }
}
