/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x), which Maven Central
 * does not serve: a plain pull-up-to-load-more layout with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
