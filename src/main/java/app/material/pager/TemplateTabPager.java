/*
 * Tabbed template browser: loadNextPage requests the template categories after the base step, and
 * each tab's page is a TemplateListPager.
 */
package app.material.pager;

import android.content.Context;

import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

public class TemplateTabPager extends MultipleCategoryMaterialPager {
    public TemplateTabPager(Context context) {
        super(context);
    }

    @Override
    public MaterialPager createPager() {
        return new TemplateListPager(context);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        dataManager.loadTemplateCategories();
    }
}
