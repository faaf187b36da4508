package app.core.note.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.presenter.BasePresenter;
import app.net.api.ApiSubscriber;
import app.net.api.DataLoadListener;
import app.note.adapter.ModelListAdapter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 分页列表页: 下拉刷新 + 滑到底加载下一页, 数据由子类的 requestSource 给出.
 */
public class BaseModelListPager implements DataLoadListener, ModelListAdapter.ItemEventListener {
    public Context context;
    public View pagerView;
    public MaterialRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ModelListAdapter adapter;
    public View errorView;
    public ListPresenter presenter = new ListPresenter();

    public BaseModelListPager(Context context) {
        this.context = context;
        pagerView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        recyclerView = pagerView.findViewById(R.id.rv_material);
        refreshLayout = pagerView.findViewById(R.id.refresh_layout);
        adapter = new ModelListAdapter(presenter.items);
        adapter.itemEventListener = this;
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setMaterialPageApiListener(this);
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    refresh();
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                }
            });
        }
    }

    public int getLayoutId() {
        return R.layout.layout_home_follow_diary_pager;
    }

    public Context getContext() {
        return context;
    }

    public View getPagerView() {
        return pagerView;
    }

    public View getContentView() {
        return pagerView;
    }

    public View getRootView() {
        return pagerView;
    }

    public ListPresenter getPresenter() {
        return presenter;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    public View createErrorView() {
        return null;
    }

    /** 第 page 页的数据源 (BaseResponse<List> 或 CommonMaterialResponse), 子类给出 */
    public Observable<?> requestSource(int page, int pageSize) {
        return null;
    }

    public boolean isEmpty() {
        return presenter.items.isEmpty();
    }

    public void refresh() {
        recyclerView.refresh();
    }

    public void onPageShow() {
        if (isEmpty() && !recyclerView.isLoading()) {
            refresh();
        }
    }

    public void onDestroy() {
        presenter.unsubscribeAll();
    }

    @Override
    public void onItemRangeChanged(int page, int pageSize) {
        onRangeChanged(page, pageSize);
    }

    /** 列表要第 page 页 */
    public void onRangeChanged(int page, int pageSize) {
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
    }

    public <T extends IModel> void onDataLoaded(List<? extends T> data, int page, int pageSize, int total) {
        if (page <= 1) {
            presenter.items.clear();
        }
        int start = presenter.items.size();
        if (data != null) {
            presenter.items.addAll(data);
        }
        if (page <= 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(start, presenter.items.size() - start);
        }
        boolean reachedEnd = data == null || data.size() < pageSize || (total > 0 && presenter.items.size() >= total);
        recyclerView.finishLoadAtPage(page, reachedEnd);
        finishRefresh();
        showErrorView(false);
    }

    public void onLoadFailed(int page) {
        recyclerView.finishLoad(page - 1);
        finishRefresh();
        showErrorView(isEmpty());
    }

    public final void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public final void showErrorView(boolean show) {
        if (show && errorView == null && pagerView instanceof ViewGroup) {
            errorView = createErrorView();
            if (errorView != null) {
                ((ViewGroup) pagerView).addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public class ListPresenter extends BasePresenter {
        public List<IModel> items = new ArrayList<>();

        public void requestData(int page, int pageSize) {
            loadPage(page, pageSize);
        }

        public void loadPage(final int page, final int pageSize) {
            Observable<?> source = requestSource(page, pageSize);
            if (source == null) {
                return;
            }
            addSubscription(source.subscribe(new ApiSubscriber<Object>() {
                @Override
                public void onNext(Object result) {
                    List<IModel> list = null;
                    int total = 0;
                    if (result instanceof CommonMaterialResponse) {
                        list = ((CommonMaterialResponse) result).getData();
                        total = ((CommonMaterialResponse) result).getTotalNum();
                    } else if (result instanceof BaseResponse && ((BaseResponse) result).getData() instanceof List) {
                        list = (List<IModel>) ((BaseResponse) result).getData();
                        total = ((BaseResponse) result).getTotalNum();
                    }
                    onDataLoaded(list, page, pageSize, total);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadFailed(page);
                }
            }));
        }
    }
}
