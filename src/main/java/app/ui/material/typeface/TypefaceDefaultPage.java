/*
 * Typeface page with its own list: a built-in default typeface first, then the loaded items, then
 * a "more" entry, in a four-column grid.
 */
package app.ui.material.typeface;

import android.content.Context;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.MoreTypefaceModel;

import app.common.RecyclerDecorations;

import java.util.ArrayList;
import java.util.List;

public class TypefaceDefaultPage extends TypefaceBasePage
{
    /**
     * Separate from dataManager's list. The constructor points the adapter at it and getItems
     * returns it, so the base class's selection search runs over this list.
     */
    public List<IModel> items = new ArrayList<>();
    public MoreTypefaceModel moreModel = new MoreTypefaceModel();
    public TypefaceMaterialModel defaultModel = TypefaceMaterialModel.createDefaultTypefaceModel();

    public TypefaceDefaultPage(Context context)
    {
        super(context);

        adapter.setItems(items);
    }

    @Override
    public void bindRecyclerView()
    {
        RecyclerDecorations.addPaddedDecoration(recyclerView);
    }

    @Override
    public void onDataLoaded(int pageNum, boolean success)
    {
        // Rebuilt from scratch on each load, so the default and more entries appear exactly once.
        // For example, five loaded typefaces give seven rows.
        items.clear();
        items.add(defaultModel);
        items.addAll(dataManager.getItems());
        items.add(moreModel);

        super.onDataLoaded(pageNum, success);
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    @Override
    public List<IModel> getItems()
    {
        return items;
    }

    @Override
    public int getPageType()
    {
        return 26;
    }

    @Override
    public int getSpanCount2()
    {
        return 4;
    }
}
