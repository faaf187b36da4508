/*
 * Category pager for typefaces. Loading the next page also requests the category list from its
 * TypefacePresenter, and each category page is a TypefaceStorePage.
 */
package app.ui.material.typeface;

import android.content.Context;

import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

import app.material.MaterialListPresenter;
import app.material.TypefacePresenter;
import app.material.pager.MaterialPager;

public class TypefaceMultiCategoryPager extends MultipleCategoryMaterialPager
{
    public TypefaceMultiCategoryPager(Context context)
    {
        super(context);
    }

    @Override
    public void loadNextPage()
    {
        super.loadNextPage();

        ((TypefacePresenter)dataManager).loadTypefaceCategories();
    }

    @Override
    public MaterialListPresenter createDataManager()
    {
        return new TypefacePresenter(this);
    }

    @Override
    public MaterialPager createPager()
    {
        return new TypefaceStorePage(context);
    }
}
