/*
 * Four-column page of sticky groups of type "stickyGroup", with the parent flag set to true.
 */
package app.material.pager;

import android.content.Context;

public class StickyGroupPager extends StickyGroupListPager
{
    public StickyGroupPager(Context context) {
        super(context, true);
    }

    @Override
    public void loadMaterials() {
        dataManager.loadStickyGroupsByType("stickyGroup");
    }



    @Override
    public int getSpanCount2() {
        return 4;
    }
}
