/*
 * Container whose pages are PaintMaterialPagers in paged mode 2; after the inherited loadNextPage
 * it requests paint types from a PaintPresenter with false.
 */
package app.material.pager;

import android.content.Context;

import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

import app.material.MaterialListPresenter;
import app.material.PaintPresenter;

public class PaintTypePager extends MultipleCategoryMaterialPager
{
    public PaintTypePager(Context context) {
        super(context);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        ((PaintPresenter) dataManager).loadPaintTypes(false);
    }

    @Override
    public MaterialListPresenter createDataManager() {
        return new PaintPresenter(this);
    }

    @Override
    public MaterialPager createPager() {
        PaintMaterialPager pager = new PaintMaterialPager(context);
        // Mode 2 pages load paint materials by range and never add a default line.
        pager.setPaintMode(2);
        return pager;
    }

    @Override
    public void refreshData(boolean viewCreated) {
        super.refreshData(viewCreated);
    }
}
