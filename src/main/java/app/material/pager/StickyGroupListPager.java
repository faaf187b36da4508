/*
 * Paged list of sticky groups backed by a StickyGroupPresenter, which createDataManager supplies
 * and which the range-load and setStickyGroups methods cast dataManager back to. loadMaterials
 * starts a refresh and watches scrolling, so that a non-VIP user who scrolls about two screens
 * sees an unlock prompt. That prompt is gated by a flag on the FlagHolder singleton, which the
 * template and wallpaper list pagers share. findStickyGroup looks up a loaded group by id.
 */
package app.material.pager;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;

import app.diary.FlagHolder;
import app.material.MaterialListPresenter;
import app.material.StickyGroupPresenter;
import app.dialog.base.BasePopupWindow;
import app.user.UserManager;
import app.util.ScreenUtils;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.dialog.UnlockPromptWindow;

import java.util.List;

public class StickyGroupListPager extends GuideOverlay{
    /**
     * Net vertical scroll in pixels; scrolling back up subtracts.
     */
    private int scrollOffset = 0;

    public StickyGroupListPager(Context context) {
        // Defaults fullSpan to false.
        this(context, false);
    }

    public StickyGroupListPager(Context context, boolean fullSpan) {
        super(context, fullSpan);
    }

    @Override
    public String getMaterialType() {
        return "stickyGroup";
    }

    @Override
    public MaterialListPresenter createDataManager() {
        return new StickyGroupPresenter(this);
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
                    // Set before showing, so later scroll events here or in the other pagers
                    // sharing the flag skip the prompt.
                    FlagHolder.getInstance().enabled = true;

                    BasePopupWindow unlockPrompWindow = new UnlockPromptWindow(context);
                    int offsetY = ScreenUtils.dp2px(62);
                    int offsetX = 0;
                    // Screen height minus navigation and status bars; 2000, 120 and 80 give 1800,
                    // so offsetY becomes dp2px(62) + 1800. A non-positive result leaves only the
                    // 62dp offset.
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
        // Valid only while dataManager is the presenter from createDataManager; any other type
        // throws ClassCastException.
        StickyGroupPresenter stickyGroupPresenter = (StickyGroupPresenter) dataManager;
        stickyGroupPresenter.loadStickyGroups(startIndex, itemCount);
    }

    public StickyGroupModel findStickyGroup(long id){
        // Returns the first group with the id. It returns null when the list is null or no
        // StickyGroupModel matches, and other model types are skipped.
        List<IModel> models = dataManager.getItems();
        if(models == null) {
            return null;
        }

        for(IModel iModel : models){
            if(iModel instanceof StickyGroupModel){
                StickyGroupModel stickyGroupModel = (StickyGroupModel) iModel;
                if(stickyGroupModel.getStickyGroupId() == id){
                    return stickyGroupModel;
                }
            }
        }

        return null;
    }

    public void setStickyGroups(List<StickyGroupModel> stickyGroups) {
        StickyGroupPresenter stickyGroupPresenter = (StickyGroupPresenter) dataManager;
        stickyGroupPresenter.setRecommendedGroups(stickyGroups);
    }
}
