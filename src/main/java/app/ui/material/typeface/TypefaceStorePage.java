/*
 * Paged typeface store list for one category. The recycler view calls onItemRangeChanged with a
 * page number and size, which asks the TypefacePresenter for that range of the category's
 * typefaces. After each load, and on any owned-materials or selection event for the "typeface"
 * type, it syncs each item's two ownership flags with TagIdCache and redraws only the rows that
 * changed. Scrolling past about two screens shows an unlock prompt to non-VIP users once, guarded
 * by a shared flag.
 */
package app.ui.material.typeface;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.dialog.UnlockPromptWindow;

import app.diary.FlagHolder;
import app.diary.TagIdCache;
import app.material.MaterialListPresenter;
import app.material.TypefacePresenter;
import app.material.pager.MaterialPager;
import app.util.ScreenUtils;
import app.user.UserManager;

import java.util.List;

/**
 * 字体商店
 */
public class TypefaceStorePage extends MaterialPager
{
    /**
     * Running sum of vertical scroll deltas; the shown code only ever adds to it.
     */
    public int scrollOffset = 0;

    public TypefaceStorePage(Context context)
    {
        super(context);

        recyclerView.setMaterialPageApiListener(this);
    }

    @Override
    public void loadMaterials()
    {
        // Nothing loads until a category is assigned; onItemRangeChanged has the same guard.
        if(category == null) return;
        recyclerView.refresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // dy is negative when scrolling up, so the sum tracks the net distance from the
                // top.
                scrollOffset += dy;

                // 滑动超过两屏后，非会员只提示一次解锁
                int offset = scrollOffset - ((ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context)- ScreenUtils.dp2px(51)) * 2);
                // offset is the scrolled distance minus twice the screen height less the status
                // bar and 51dp. For example, with a 2000px screen, a 60px status bar and 51dp as
                // 150px, the prompt fires once scrollOffset reaches 3580.
                if(offset >= 0 && !FlagHolder.getInstance().enabled && !UserManager.getInstance().isVip() && rootView != null)
                {
                    // The flag is set before showing and lives on the shared FlagHolder instance,
                    // so any later scroll sees it enabled and skips the prompt.
                    FlagHolder.getInstance().enabled = true;
                    UnlockPromptWindow window = new UnlockPromptWindow(context);

                    int defaultMargin = ScreenUtils.dp2px(62);
                    int screenHeight = ScreenUtils.getScreenHeight(context);
                    int navHeight = ScreenUtils.getNavigationBarHeight();
                    int statusHeight= ScreenUtils.getStatusBarHeight(context);
                    // When the screen is taller than the nav and status bars together, the bottom
                    // margin is raised by the remainder. For example, 2000 - 120 - 60 = 1820 is
                    // added to 62dp.
                    int remainHeight = screenHeight - navHeight - statusHeight;
                    boolean showTopPrompt = remainHeight > 0;
                    if(showTopPrompt)
                    {
                        defaultMargin += remainHeight;
                    }
                    window.showAtLocation(rootView, Gravity.BOTTOM, 0, defaultMargin);
                }
            }
        });
    }

    @Override
    public void onMaterialsChanged(String type, List<Long> ids)
    {
        if(TextUtils.equals(type, getMaterialType()))
            refreshOwnedState();
    }

    @Override
    public void onItemRangeChanged(int pageNum, int pageSize)
    {
        if(category == null) return;
        ((TypefacePresenter)dataManager).loadTypefaces(category.getTypeId(), pageNum, pageSize);
    }

    /**
     * Primary cached ids drive isBuy and secondary ids drive isMine. A null id list counts as
     * empty, so the flag it drives turns false.
     */
    public final void refreshOwnedState()
    {
        List<IModel> items = getItems();
        if(items == null || items.isEmpty()) return;

        List<Long> mineIds = TagIdCache.getInstance().getCachedPrimary(getMaterialType());
        List<Long> secondIds= TagIdCache.getInstance().getCachedSecondary(getMaterialType());
        int size = items.size();

        for(int i = 0; i < size; i++)
        {
            IModel t = items.get(i);
            if(t instanceof TypefaceMaterialModel)
            {
                TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) t;
                boolean oldMine = typefaceMaterialModel.isBuy();
                boolean oldSecond= typefaceMaterialModel.isMine();

                boolean newMine = mineIds != null && mineIds.contains(typefaceMaterialModel.getTypefaceId());
                boolean newSecond= secondIds != null && secondIds.contains(typefaceMaterialModel.getTypefaceId());
                // Only rows whose flags actually changed are notified, so unchanged rows are not
                // rebound.
                if(oldMine != newMine || oldSecond != newSecond)
                {
                    typefaceMaterialModel.setBuy(newMine);
                    typefaceMaterialModel.setMine(newSecond);

                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onDataLoaded(int pageNum, boolean success)
    {
        super.onDataLoaded(pageNum, success);
        refreshOwnedState();
    }

    @Override
    public void onSelected(String type, List<Long> ids, int pos)
    {
        if(TextUtils.equals(type, getMaterialType()))
            refreshOwnedState();
    }

    @Override
    public MaterialListPresenter createDataManager()
    {
        TypefacePresenter manager = new TypefacePresenter(this);
        manager.setModelType(57);
        return manager;
    }

    @Override
    public String getMaterialType()
    {
        return "typeface";
    }
}
