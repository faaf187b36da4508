/*
 * Two-column staggered grid of items for one category in a given sort order, with even spacing
 * around every card. Page requests from the base class arrive in onItemRangeChanged and go to the
 * data manager's sorted loader. Results and failures come back through onDataLoaded and
 * onLoadFailed, which run the base handling first and then forward to the optional listener.
 * reload re-applies the padding and a fresh spacing decoration each time it runs.
 */
package app.material.pager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.material.MaterialLoader.LoaderCallback;
import app.ui.base.MaterialPagerBase;
import app.util.ScreenUtils;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 卡片之间有间距的通用素材页
 */
public final class SpacedMaterialPager extends MaterialPagerBase {
    /**
     * Pixel value of 7.5dp, fixed at construction and used both as list padding and as the
     * per-item offset.
     */
    private final int itemSpacing;
    private final String sortType;
    /**
     * Zero means no category is chosen, and page loads are skipped until setCategoryId sets one.
     */
    private long categoryId;
    @Nullable
    private LoaderCallback itemListener;
    @Nullable
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param categoryId 分类ID
     * @param sortType 排序方式
     */
    public SpacedMaterialPager(@NotNull Context context, long categoryId, @NotNull String sortType) {
        super(context);
        this.categoryId = categoryId;
        this.sortType = sortType;
        itemSpacing = ScreenUtils.dp2px(7.5f);
    }

    public final int getItemSpacing() {
        return itemSpacing;
    }

    public final void setItemListener(@Nullable LoaderCallback itemListener) {
        this.itemListener = itemListener;
    }

    public final void setCategoryId(long categoryId) {
        // Does not start a load by itself; the new id is used on the next range request.
        this.categoryId = categoryId;
    }

    @Override
    public boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public void onItemRangeChanged(int pageIndex, int pageSize) {
        super.onItemRangeChanged(pageIndex, pageSize);
        // With no category there is nothing to fetch, so the base range handling runs but no
        // request is made.
        if (categoryId == 0) {
            return;
        }
        getDataManager().loadDiariesV2Sorted(categoryId, sortType, pageIndex, pageSize);
    }

    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> data, int currentPage, int pageSize, int total) {
        super.onDataLoaded(data, currentPage, pageSize, total);
        if (itemListener != null) {
            itemListener.onDataLoaded(data, currentPage, pageSize, total);
        }
    }

    @Override
    public void onLoadFailed(int currentPage, int pageSize) {
        super.onLoadFailed(currentPage, pageSize);
        if (itemListener != null) {
            itemListener.onLoadFailed(currentPage, pageSize);
        }
    }

    @NotNull
    @Override
    public RecyclerView.LayoutManager createGridLayoutManager() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getSpanCount(), getOrientation());
        // Items stay in their spans rather than being moved to fill gaps, so cards do not jump
        // while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    @Override
    public void reload() {
        super.reload();
        // Padding plus the per-item offset make outer and inner gaps equal: with spacing 20px, the
        // edge gap is 20+20=40 and the gap between two cards is 20+20=40.
        getContentView().findViewById(R.id.rv_materials).setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
        final MaterialRecyclerView recyclerView = getContentView().findViewById(R.id.rv_materials);
        // Decorations accumulate on a RecyclerView, so the previous one is removed first;
        // otherwise each reload would add another full spacing to every side.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }
}
