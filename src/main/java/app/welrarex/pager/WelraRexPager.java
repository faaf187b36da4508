/*
 * Tabbed pager with one tab per diary book. The books come from WelraRexManager's book list and
 * can be limited to one book type. Each tab is a WelraRexDiaryPager, and getSelectedDiary asks the
 * current tab's pager for its selection.
 */
package app.welrarex.pager;

import android.content.Context;

import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

import app.diary.WelraRexManager;
import app.material.pager.MaterialPager;

import java.util.List;

public class WelraRexPager extends MultipleCategoryMaterialPager {
    public boolean editable;
    /**
     * A value of -1 keeps every book; any other value keeps only books of that type.
     */
    public int bookTypeFilter = -1;

    @Override
    public MaterialPager createPager() {
        // Each tab gets the edit flag from the constructor and always has selection turned on.
        WelraRexDiaryPager pager = new WelraRexDiaryPager(context, editable);
        pager.setEditable(true);
        return pager;
    }

    public WelraRexPager(Context context, int typeFilter, boolean editModel) {
        super(context);
        this.editable = editModel;
        setTabBackgroundColor(this.context.getResources().getColor(2131099854));
        bookTypeFilter = typeFilter;
    }

    @Override
    public void reload() {
        // Rebuilds the tab list from scratch. For example, filter 2 with book types [0, 2, 2]
        // keeps the two type 2 books. A null book list leaves the tabs empty.
        dataManager.getItems().clear();
        List<WelraRexModel> models = WelraRexManager.getInstance().getAllBooks();
        if (models != null) {
            if (bookTypeFilter != -1) {
                for (WelraRexModel model : models) {
                    if (model.getWelraRexType() == bookTypeFilter) {
                        dataManager.getItems().add(model);
                    }
                }
            } else {
                dataManager.getItems().addAll(models);
            }
        }
        refreshData(true);
        hideLoading();
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        reload();
    }

    public WelraRexDiaryModel getSelectedDiary() {
        IModel model = getCurrentModel();
        if (model instanceof CategoryModel) {
            // Pagers are keyed by the category's typeId. The cast holds because createPager builds
            // only WelraRexDiaryPager.
            WelraRexDiaryPager pager = (WelraRexDiaryPager) pagers.get(((CategoryModel) model).getTypeId());
            if (pager != null) {
                return pager.getSelectedDiary();
            }
        }
        return null;
    }
}
