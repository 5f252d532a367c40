/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x), which Maven Central
 * does not serve: a plain pull-up-to-load-more layout with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown below the content while more is loading.
 */
public interface RefreshFooter {

    View getView();

    /** A load has started. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The load has ended; returns how long (ms) the footer wants to stay. */
    int onFinish(RefreshLayout layout, boolean success);
}
