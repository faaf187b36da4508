/*
 * Base for template material grids: fixes the grid to a vertical staggered layout with the
 * subclass's span count and keys its materials as "template".
 */
package app.material.pager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

/**
 * 模板素材页通用页面
 */
public abstract class TemplateMaterialPager extends TypedMaterialPager {
    public TemplateMaterialPager(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public RecyclerView.LayoutManager createGridLayoutManager() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        // Items keep their spans instead of being shifted to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    @NotNull
    @Override
    public String getMaterialKey() {
        return "template";
    }
}
