/*
 * Paged list contract. It takes an item listener and a PagerListener as its data request, loads
 * the next page or refreshes, reports whether it is empty, exposes its content view, and has
 * showLoading and onDestroy hooks.
 */
package app.ui.contract;

import android.view.View;

import app.material.pager.PagerListener;
import app.note.adapter.ModelListAdapter;

/**
 * 自动加载分页.
 */
public interface PageView {
    /**
     * 设置Adapter的监听.
     */
    void setAdapterListener(ModelListAdapter.ItemEventListener listener);
    /**
     * 获取异步数据.
     */
    void setRequest(PagerListener request);

    /**
     * 加载下一页.
     */
    void loadNextPage();

    /**
     * 刷新列表.
     */
    void refresh();

    /**
     * 列表是否为空.
     */
    boolean isEmpty();

    /**
     * 获取视图.
     */
    View getContentView();

    void showLoading();

    void onDestroy();
}
