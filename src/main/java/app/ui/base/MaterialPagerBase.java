package app.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.material.MaterialLoader;
import app.material.pager.PagerListener;
import app.net.api.DataLoadListener;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.SelectionView;

/**
 * 素材页 (MaterialLoader 取数): 一个分页列表, 加载结果写入自己的列表.
 * 子类给出布局方式 (createGridLayoutManager/getSpanCount), 列表样式 (reload) 和取数 (onItemRangeChanged).
 */
public abstract class MaterialPagerBase implements SelectionView, DataLoadListener, MaterialLoader.LoaderCallback, ModelListAdapter.ItemEventListener
{
    public final Context context;
    public final View rootView;
    public final MaterialRecyclerView recyclerView;
    public final ImageView emptyImage;
    public final MaterialLoader dataManager;
    public final List<IModel> models = new ArrayList<>();
    public final ModelListAdapter adapter;
    public ModelListAdapter.ItemEventListener itemEventListener;
    public PagerListener eventListener;
    public boolean firstLoad = true;

    public MaterialPagerBase(Context context)
    {
        this.context = context;
        dataManager = new MaterialLoader(this);
        rootView = LayoutInflater.from(context).inflate(R.layout.lay_material_pager, null);
        recyclerView = rootView.findViewById(R.id.rv_materials);
        emptyImage = rootView.findViewById(R.id.iv_empty_image);
        recyclerView.setLayoutManager(createGridLayoutManager());
        adapter = new HeaderFooterAdapter2(models);
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setMaterialPageApiListener(this);
        reload();
    }

    public View getRootView()
    {
        return rootView;
    }

    @Override
    public View getContentView()
    {
        return rootView;
    }

    public MaterialLoader getDataManager()
    {
        return dataManager;
    }

    public List<IModel> getModels()
    {
        return models;
    }

    public ModelListAdapter getAdapter()
    {
        return adapter;
    }

    public int getSpanCount()
    {
        return 3;
    }

    public int getOrientation()
    {
        return RecyclerView.VERTICAL;
    }

    public RecyclerView.LayoutManager createGridLayoutManager()
    {
        return new GridLayoutManager(context, getSpanCount(), getOrientation(), false);
    }

    /**
     * 列表样式 (间距、装饰), 创建时调用一次
     */
    public void reload()
    {
    }

    public boolean shouldShowEmptyView()
    {
        return true;
    }

    public boolean hasItemAt(int index)
    {
        return models.size() > index;
    }

    /**
     * 重新加载前清掉已加载的素材
     */
    public void clearModels()
    {
        models.clear();
    }

    /**
     * 第一页时附带加载的额外素材
     */
    public void loadExtraMaterials()
    {
    }

    /**
     * 从第一页重新加载
     */
    public void refreshMaterials()
    {
        recyclerView.refresh();
    }

    @Override
    public void onItemRangeChanged(int pageIndex, int pageSize)
    {
        if (pageIndex <= 1)
        {
            loadExtraMaterials();
        }
    }

    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> data, int page, int pageSize, int total)
    {
        if (page <= 1)
        {
            clearModels();
        }
        if (data != null)
        {
            models.addAll(data);
        }
        boolean reachedEnd = page < 0 || data == null || data.isEmpty() || models.size() >= total;
        recyclerView.finishLoadAtPage(page, reachedEnd);
        adapter.notifyDataSetChanged();
        hideEmptyView();
        if (eventListener != null)
        {
            if (firstLoad)
            {
                eventListener.sendEvent("FIRST_LOAD_MATERIAL_FINISH");
            }
            eventListener.sendEvent("LOAD_MATERIAL_SUCCEED");
        }
        firstLoad = false;
    }

    @Override
    public void onLoadFailed(int page, int pageSize)
    {
        recyclerView.finishLoad(page);
        firstLoad = false;
        hideEmptyView();
    }

    /**
     * 拥有/收藏的素材 id 变化
     */
    public void onMaterialEvent(String type, List<Long> idList, int pos)
    {
    }

    @Override
    public void onSelected(String tag, List<Long> parameter, int mode)
    {
        onMaterialEvent(tag, parameter, mode);
    }

    @Override
    public void setAdapterListener(ModelListAdapter.ItemEventListener listener)
    {
        itemEventListener = listener;
    }

    @Override
    public void setRequest(PagerListener request)
    {
        eventListener = request;
    }

    @Override
    public void loadNextPage()
    {
        refreshMaterials();
    }

    @Override
    public void refresh()
    {
        if (isEmpty() && !recyclerView.isReachedEnd() && !recyclerView.isLoading())
        {
            refreshMaterials();
        }
    }

    @Override
    public boolean isEmpty()
    {
        return models.isEmpty();
    }

    @Override
    public void showLoading()
    {
        if (shouldShowEmptyView() && isEmpty() && !recyclerView.isReachedEnd())
        {
            emptyImage.setVisibility(View.VISIBLE);
            Drawable drawable = emptyImage.getDrawable();
            if (drawable instanceof AnimationDrawable)
            {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void hideEmptyView()
    {
        if (emptyImage.getVisibility() != View.GONE)
        {
            emptyImage.setVisibility(View.GONE);
            Drawable drawable = emptyImage.getDrawable();
            if (drawable instanceof AnimationDrawable)
            {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        dataManager.unsubscribeAll();
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position)
    {
        if (itemEventListener != null)
        {
            itemEventListener.onItemEventNotify(eventName, view, model, position);
        }
    }
}
