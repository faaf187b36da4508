/*
 * Local-music tab whose list starts with a "current choice" title row at index 0. Index 1 holds
 * the chosen music, and the local music loaded by MusicMaterialLoader follows. The chosen entry
 * arrives through onBgmLoaded, either from loadBgm with the given id or from an external pick
 * result, and it replaces or is inserted at index 1. The highlight is only ever at position 1, and
 * only when that item's music id equals the selected one.
 */
package app.ui.material.bgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.m_model.model.TitleModel;

import app.material.MaterialListPresenter;
import app.material.MusicMaterialLoader;
import app.material.pager.MaterialPager;
import app.note.adapter.ModelListAdapter;
import app.note.adapter.TaggedListAdapter;
import app.util.ScreenUtils;

import java.util.List;

public class BgmSelectPage extends MaterialPager implements MusicMaterialLoader.MusicLoaderListener
{
    public BgmModel mSelectedBgm;
    /**
     * Id passed to loadBgm to fetch the current choice.
     */
    public long mBgmId;

    public BgmSelectPage(Context context, long bgmId)
    {
        super(context);

        mBgmId = bgmId;
    }

    @Override
    public void loadMaterials()
    {
        // The title row is added first so that index 1 is free for the current choice that loadBgm
        // reports.
        List<IModel> data = dataManager.getItems();
        // 显示当前选中的记录
        TitleModel titleModel = new TitleModel("当前选择");
        titleModel.setBackgroundColor(Color.parseColor("#fafafa"));
        titleModel.setTitleColor(Color.parseColor("#999999"));
        titleModel.setTitleSize(13);
        titleModel.setHeight(ScreenUtils.dp2px(41));
        data.add(titleModel);


        ((MusicMaterialLoader)dataManager).loadLocalMusic(context);
        ((MusicMaterialLoader)dataManager).loadBgm(mBgmId, false);
    }

    /**
     * Checks only index 1: a selected music that appears further down the local list is not
     * highlighted.
     */
    public final void refreshSelection()
    {
        boolean hasRecord = false;
        if(mSelectedBgm != null)
        {
            List<IModel> data = getItems();
            if(data.size() > 1)
            {
                IModel model = data.get(1);
                if(model instanceof BgmModel &&
                        ((BgmModel) model).getMusicId() == mSelectedBgm.getMusicId())
                {
                    hasRecord = true;
                }
            }
        }

        if(hasRecord)
        {
            adapter.setSelectedPosition(1);
        }
        else
        {
            adapter.setSelectedPosition(-1);
        }
    }

    /**
     * Reacts only to request code 1026 with RESULT_OK. The picked model is read from the
     * "DIARY_SELECTED_BGM_MODEL" extra and handled as a changed choice.
     */
    public void onPickResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 1026 && resultCode == Activity.RESULT_OK)
        {
            BgmModel bgmModel = null;
            if(data != null)
            {
                bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
            }

            // Scrolls to the top so the updated slot at index 1 is in view.
            recyclerView.scrollToPosition(0);
            if(bgmModel != null)
                onBgmLoaded(bgmModel, true);

        }
    }

    public void applyFilter(String keyword)
    {
        ((TaggedListAdapter)adapter).setTag(keyword);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedBgm(BgmModel bgmModel)
    {
        this.mSelectedBgm = bgmModel;

        refreshSelection();
    }

    /**
     * If index 1 already holds a BgmModel or an empty LocalMusicModel, it is replaced in place;
     * otherwise the model is inserted before the first local item. With only the title row present
     * (size 1), the model is not added at all.
     */
    @Override
    public void onBgmLoaded(IModel model, boolean changed)
    {
        List<IModel> data = dataManager.getItems();
        if(data.size() > 1)
        {
            IModel i = data.get(1);
            if(i instanceof BgmModel || (i instanceof LocalMusicModel && ((LocalMusicModel)i).isEmpty))
            {
                data.set(1, model);
                adapter.notifyItemChanged(1);
            }
            else
            {
                data.add(1, model);
                adapter.notifyItemInserted(1);
            }
        }


        // A changed choice is reported as "USER_BGM_CHANGED" for the listener to propagate. An
        // unchanged one, or a missing listener, recomputes the highlight here instead.
        if(changed && eventListener != null)
        {
            eventListener.sendEvent("USER_BGM_CHANGED", model);
        }
        else
        {
            refreshSelection();
        }
    }

    @Override
    public void onDataLoaded(int pageNum, boolean success)
    {
        super.onDataLoaded(pageNum, success);
        refreshSelection();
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
    public MaterialListPresenter createDataManager()
    {
        return new MusicMaterialLoader(this);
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
