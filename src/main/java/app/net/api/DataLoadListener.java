package app.net.api;

/**
 * 分页加载: 列表滑到底时请求下一页 (MaterialRecyclerView 调 loadPage).
 * 实现类各用其中一个名字, 这些名字依次转交, 最终到达实现类覆盖的那个.
 */
public interface DataLoadListener
{
    default void loadPage(int pageIndex, int pageSize)
    {
        onLoadPage(pageIndex, pageSize);
    }

    default void onLoadPage(int pageIndex, int pageSize)
    {
        onPageRequest(pageIndex, pageSize);
    }

    default void onPageRequest(int pageIndex, int pageSize)
    {
        loadMore(pageIndex, pageSize);
    }

    default void loadMore(int pageIndex, int pageSize)
    {
        loadComments(pageIndex, pageSize);
    }

    default void loadComments(int pageIndex, int pageSize)
    {
        loadPageRange(pageIndex, pageSize);
    }

    default void loadPageRange(int pageIndex, int pageSize)
    {
        onItemRangeChanged(pageIndex, pageSize);
    }

    default void onItemRangeChanged(int pageIndex, int pageSize)
    {
    }
}
