/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x), which Maven Central
 * does not serve: a plain pull-up-to-load-more layout with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * The layout as its listeners and footers see it.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the load that the listener was told of: the footer goes away again. */
    RefreshLayout finishLoadMore();
}
