package app.page;

import app.material.MaterialListPresenter;
import app.net.api.DataLoadListener;
import app.ui.contract.PageView;

/**
 * 素材分页页面: 列表滑到底时请求下一页 (DataLoadListener), 收到一页数据的结果.
 * 数据管理器回调 onDataLoaded/onDataFailed, 页面用 onLoadFinished/onLoadFailed 处理, 前者转交后者.
 */
public interface ItemEventNotifier extends PageView, DataLoadListener, MaterialListPresenter.LoadCallback
{
    void onLoadFinished(int pageIndex, boolean reachedEnd);

    void onLoadFailed(int pageIndex);

    @Override
    default void onDataLoaded(int pageIndex, boolean reachedEnd)
    {
        onLoadFinished(pageIndex, reachedEnd);
    }

    @Override
    default void onDataFailed(int pageIndex)
    {
        onLoadFailed(pageIndex);
    }
}
