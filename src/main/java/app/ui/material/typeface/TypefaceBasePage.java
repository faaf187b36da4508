/*
 * Typeface category list that keeps one selected typeface id. Both when the id is set and after
 * every data load, it highlights and scrolls to the first item whose typeface id matches. The
 * TypefacePresenter it creates is given getPageType(), so subclasses change what is loaded by
 * overriding that method.
 */
package app.ui.material.typeface;

import android.content.Context;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;

import app.material.MaterialListPresenter;
import app.material.TypefacePresenter;
import app.material.pager.MaterialCategoryPager2;

import java.util.List;

public class TypefaceBasePage extends MaterialCategoryPager2
{
    public long typefaceId;

    public TypefaceBasePage(Context context, boolean ignoreFirst)
    {
        super(context, ignoreFirst);
    }

    public TypefaceBasePage(Context context)
    {
        this(context, false);
    }

    @Override
    public String getMaterialType()
    {
        return "typeface";
    }

    public void refreshList()
    {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置当前选中的id
     */
    public void setTypefaceId(long typefaceId)
    {
        this.typefaceId = typefaceId;
        scrollToSelected();
    }

    /**
     * Clears the highlight before searching, so an empty list or no match leaves nothing selected.
     * Items that are not TypefaceMaterialModel are skipped.
     */
    public final void scrollToSelected()
    {
        List<IModel> items = getItems();
        adapter.setSelectedPosition(-1);
        if(items == null || items.size() == 0)
        {
            return;
        }

        for(int i = 0; i < items.size(); i++)
        {
            IModel t = items.get(i);
            if(t instanceof TypefaceMaterialModel)
            {
                if(typefaceId == ((TypefaceMaterialModel)t).getTypefaceId())
                {
                    adapter.setSelectedPosition(i);
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDataLoaded(int pageNum, boolean success)
    {
        super.onDataLoaded(pageNum, success);

        scrollToSelected();
    }

    @Override
    public MaterialListPresenter createDataManager()
    {
        TypefacePresenter manager = new TypefacePresenter(this);
        manager.setModelType(getPageType());
        return manager;
    }

    public int getPageType()
    {
        return 6;
    }
}
