/*
 * Page of sticky groups loaded under the type key STICKYGROUP_MINE_INNER. It reloads when a
 * "stickyGroup" selection event arrives with a position other than -1.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class StickyMinePager extends StickyGroupListPager
{
    public StickyMinePager(Context context) {
        super(context, false);
    }

    @Override
    public void loadMaterials() {
        dataManager.loadStickyGroupsByType("STICKYGROUP_MINE_INNER");
    }

    @Override
    public void onSelected(String eventType, List<Long> itemIds, int position) {
        super.onSelected(eventType, itemIds, position);
        if (position == -1) {
            return;
        }
        if (TextUtils.equals(eventType, "stickyGroup")) {
            reload();
        }
    }

}
