/*
 * Multi-category material pager that also asks the data manager for wallpaper types on each page
 * load, after the base load starts, and builds a WallpaperListPager for each category page.
 */
package app.material.pager;

import android.content.Context;

import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

public class MaterialCategoryPager extends MultipleCategoryMaterialPager {

    public MaterialCategoryPager(Context context) {
        super(context);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        dataManager.loadWallpaperTypes();
    }

    @Override
    public MaterialPager createPager() {
        return new WallpaperListPager(context);
    }
}
