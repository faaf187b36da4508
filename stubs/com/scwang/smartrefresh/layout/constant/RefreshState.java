// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the states a refresh goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing
}
