// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the handle a header or footer gets on the layout that holds it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
