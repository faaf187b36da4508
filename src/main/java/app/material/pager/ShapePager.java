/*
 * Horizontal single-row list of shapes, loaded in one presenter call. Each finished load puts an
 * empty ShapeModel in front of the presenter's items, and selectShape highlights the first row
 * whose shape id matches.
 */
package app.material.pager;

import android.content.Context;
import android.widget.LinearLayout;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.IModel;

import app.common.RecyclerDecorations;

public class ShapePager extends MaterialPager
{
    public ShapePager(Context context) {
        super(context);
        // Hides the loading animation that init set up, right after construction.
        hideEmptyView();
        RecyclerDecorations.addHorizontalSpacing(recyclerView);
    }

    @Override
    public void loadMaterials() {
        dataManager.loadShapes();
    }

    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    public final void addEmptyShape() {
        ShapeModel empty = new ShapeModel();
        empty.setEmpty(true);
        // Inserted into the presenter's own list at index 0, so every real shape sits one position
        // later.
        dataManager.getItems().add(0, empty);
    }

    @Override
    public int getSpanCount2() {
        return 1;
    }

    public void selectShape(ShapeModel shapeModel) {
        // Selection is cleared first, so a null or unmatched shape leaves no row selected.
        adapter.setSelectedPosition(-1);
        if (shapeModel == null) {
            return;
        }
        for (int i = 0; i < getItems().size(); i++) {
            IModel item = getItems().get(i);
            if (item instanceof ShapeModel && ((ShapeModel) item).getShapeId() == shapeModel.getShapeId()) {
                adapter.setSelectedPosition(i);
                return;
            }
        }
    }

    @Override
    public void onLoadFinished(int pageIndex, boolean reachedEnd) {
        // The empty shape must be added before super.onLoadFinished notifies the adapter.
        addEmptyShape();
        super.onLoadFinished(pageIndex, reachedEnd);
    }
}
