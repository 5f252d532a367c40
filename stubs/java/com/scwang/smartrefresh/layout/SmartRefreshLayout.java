/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x), which Maven Central
 * does not serve: a plain pull-up-to-load-more layout with only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Holds one content view (its first child in the layout). When the user drags up while the content
 * can scroll no further down, the footer shows at the bottom and the load-more listener is told,
 * once, until finishLoadMore(). Pull-down refresh is not drawn: it can only be switched off.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableLoadMore = false;
    private RefreshFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The argument is ignored here, so pull-down refresh can never be turned on, unlike the
     * library, where it switches refresh.
     */
    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        View view = footer.getView();
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            if (footer != null) {
                footer.onFinish(this, true);
                // The time onFinish returns is ignored and the footer hides at once; the library
                // keeps it shown that long first.
                footer.getView().setVisibility(View.GONE);
            }
        }
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a load as a drag past the end would (nothing happens while one is running). */
    public boolean autoLoadMore() {
        if (loading || !enableLoadMore) {
            return false;
        }
        loading = true;
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        View view = footer.getView();
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        footer.onStartAnimator(this, view.getHeight(), view.getHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footer == null || child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atEnd = content == null || !content.canScrollVertically(1);
                if (downY - event.getY() > touchSlop && atEnd && autoLoadMore()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
