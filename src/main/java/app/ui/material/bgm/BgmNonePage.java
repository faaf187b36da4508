/*
 * Recommended-music list tab whose items come from dataManager.loadBgms. On every load a silent
 * entry is inserted at index 0 so the user can choose no music. Selection is matched by music id,
 * and it is re-applied after each load because positions shift when data arrives.
 */
package app.ui.material.bgm;

import android.content.Context;
import android.view.View;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;

import app.material.pager.MaterialPager;
import app.note.adapter.ModelListAdapter;
import app.note.adapter.TaggedListAdapter;

import java.util.List;

public class BgmNonePage extends MaterialPager
{
    /**
     * Kept so the highlight can be restored after a reload.
     */
    public BgmModel selectedBgm;

    public BgmNonePage(Context context)
    {
        super(context);

    }

    @Override
    public void loadMaterials()
    {
        dataManager.loadBgms();
    }

    /**
     * The cast relies on createAdapter returning a TaggedListAdapter.
     */
    public void applyFilter(String s)
    {
        ((TaggedListAdapter)adapter).setTag(s);
        adapter.notifyDataSetChanged();
    }


    public void setSelectedBgm(BgmModel bgmModel)
    {
        this.selectedBgm = bgmModel;

        // Stays -1, clearing the highlight, when bgmModel is null or no item has a matching music
        // id.
        int pos = -1;
        if(bgmModel != null)
        {
            List<IModel> items = getItems();
            int size = items.size();
            for(int i = 0; i < size; i++)
            {
                // Compares music ids, so a distinct model object with the same id still matches;
                // the first match wins.
                if(((BgmModel) items.get(i)).getMusicId() == bgmModel.getMusicId())
                {
                    pos = i;
                    break;
                }
            }
        }

        adapter.setSelectedPosition(pos);
    }

    @Override
    public void onDataLoaded(int pageNum, boolean success)
    {
        // Inserted before super so the adapter sees the silent entry when it is notified. For
        // example, three loaded bgms become four rows, with silent at 0.
        getItems().add(0, BgmModel.createSilentModel());

        super.onDataLoaded(pageNum, success);
        //刷新选中
        if(selectedBgm != null)
        {
            setSelectedBgm(selectedBgm);
        }
    }

    @Override
    public void onItemEventNotify(String s, View view, IModel iModel, int i)
    {
        if(itemEventListener != null)
        {
            itemEventListener.onItemEventNotify(s, view, iModel, i);
        }
    }

    @Override
    public ModelListAdapter createAdapter()
    {
        return new TaggedListAdapter(dataManager.getItems());
    }

    @Override
    public int getSpanCount2()
    {
        return 1;
    }
}
