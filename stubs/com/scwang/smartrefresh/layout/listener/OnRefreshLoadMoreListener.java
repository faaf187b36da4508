// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): told on refresh and on load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
