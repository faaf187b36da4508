/*
 * Pages the materials of a single type. A range request loads the sticky groups for
 * getMaterialType() and is skipped while the type is empty. A selection event of that same type
 * with a real position calls reload(). loadMaterials only asks the inherited recycler view to
 * refresh.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public abstract class MaterialCategoryPager2 extends GuideOverlay
{

    public MaterialCategoryPager2(Context context, boolean dragEnabled) {
        super(context, dragEnabled);
    }

    @Override
    public void loadMaterials() {
        recyclerView.refresh();
    }

    @Override
    public void onItemRangeChanged(int start, int itemCount) {
        if (TextUtils.isEmpty(getMaterialType())) {
            return;
        }
        dataManager.loadStickyGroupsByType(getMaterialType());
    }

    @Override
    public void onSelected(String eventType, List<Long> itemIds, int position) {
        super.onSelected(eventType, itemIds, position);
        // -1 marks a selection that has no position, so it never triggers a reload.
        if (position == -1) {
            return;
        }
        if (TextUtils.equals(eventType, getMaterialType())) {
            reload();
        }
    }
}
