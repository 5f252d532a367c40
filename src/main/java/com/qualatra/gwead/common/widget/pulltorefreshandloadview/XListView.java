/*
 * Adds a zero-height header and a tappable footer to a ListView and listens to its own scroll
 * events. onTouchEvent resizes the header while the first row is on screen, and on release starts
 * a refresh or closes the header. The footer tap and onScroll both go through startLoadMore. Flags
 * for refreshing, loading, no more data and footer visibility gate each start, so at most one
 * refresh and one load run at a time, and a load never starts during a refresh. The owner clears
 * these flags with stopRefresh, stopLoadMore or showNoMoreData.
 */
package com.qualatra.gwead.common.widget.pulltorefreshandloadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at its end. Pulling the list down past the
 * header's height and letting go refreshes; tapping the footer, or reaching the end with auto
 * load on, loads more. The owner ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** How far the header must be pulled, in px, before a release refreshes. */
    private static final int REFRESH_HEIGHT = 120;
    /** The pull is damped so the header moves slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Receives refresh and load requests; with none set, the flags still change but nothing is
     * told.
     */
    private IXListViewListener listViewListener;

    private LinearLayout headerView;
    private TextView headerHintText;
    private TextView headerTimeText;
    private TextView footerView;

    /**
     * setHintText can replace the two idle texts; the other texts are fixed.
     */
    private String headerNormalHint = "下拉刷新";
    private String headerReadyHint = "松开刷新数据";
    private String headerLoadingHint = "正在刷新…";
    private String footerNormalHint = "查看更多";
    private String footerLoadingHint = "正在加载…";

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * The footer is visible only when both this flag and pullLoadEnable are true.
     */
    private boolean footerShown = true;
    /**
     * Set by showNoMoreData; it blocks loading until stopLoadMore or setPullLoadEnable resets it.
     */
    private boolean noMoreData = false;

    /**
     * -1 means no gesture is being tracked; the first event of the next gesture sets a real value.
     */
    private float lastY = -1;
    /**
     * Mirrors the header's layout height so touch handling need not read the layout params.
     */
    private int headerHeight = 0;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The list reports its own scrolls to onScroll, which drives automatic loading.
        super.setOnScrollListener(this);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHintText = new TextView(context);
        headerHintText.setText(headerNormalHint);
        headerTimeText = new TextView(context);
        headerView.addView(headerHintText);
        headerView.addView(headerTimeText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a header that cannot be selected; at height 0 it takes no room until pulled.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setText(footerNormalHint);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer tap passes through the same guards as an automatic load.
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the adapter, so it stays the last row
        if (getFooterViewsCount() == 0) {
            // Any footer already present, including one the caller added, also skips this
            // addition.
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Turning pull refresh off closes an open header but leaves a running refresh flag as it
        // is.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Turning loading on or off also clears a previous no-more-data state and restores the
        // idle footer text.
        noMoreData = false;
        footerView.setVisibility(enable && footerShown ? VISIBLE : GONE);
        footerView.setText(footerNormalHint);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    /** The words the header and the footer show while idle. */
    public void setHintText(String headerHint, String footerHint) {
        headerNormalHint = headerHint;
        footerNormalHint = footerHint;
        // A running refresh or load keeps its busy text; the new idle text shows once it ends.
        if (!refreshing) {
            headerHintText.setText(headerHint);
        }
        if (!loading && !noMoreData) {
            footerView.setText(footerHint);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerHintText.setText(headerNormalHint);
        // Closes the header fully; the owner calls this after handling onRefresh.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        noMoreData = false;
        footerView.setText(footerNormalHint);
    }

    /** Ends a load and tells that no more data follows. */
    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        // The footer stays visible with this text, and startLoadMore ignores taps and scrolls
        // until stopLoadMore or setPullLoadEnable runs.
        footerView.setText("没有更多数据了");
    }

    public void showFooter() {
        footerShown = true;
        // Showing has no effect while pull loading is off, but the flag is still set, so a later
        // setPullLoadEnable(true) shows the footer.
        footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
    }

    public void hideFooter() {
        footerShown = false;
        footerView.setVisibility(GONE);
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerHintText.setText(headerLoadingHint);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Any one of these states ends the call, so repeated scroll callbacks at the end start
        // only one load.
        if (!pullLoadEnable || !footerShown || loading || refreshing || noMoreData) {
            return;
        }
        loading = true;
        footerView.setText(footerLoadingHint);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(height, 0);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = headerHeight;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures whose down event never reached this method.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // A 90 px drag down adds 50 px to the header.
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    headerHintText.setText(headerHeight > REFRESH_HEIGHT ? headerReadyHint : headerNormalHint);
                    // Keeps the list at its first row so the growing header stays in view.
                    setSelection(0);
                }
                break;
            default:
                // Every action other than down and move lands here, such as up and cancel, and
                // ends the tracked gesture.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    // Past 120 px the header snaps to 120 and stays open through the refresh;
                    // otherwise it closes.
                    if (headerHeight > REFRESH_HEIGHT) {
                        setHeaderHeight(REFRESH_HEIGHT);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The list still scrolls as usual; the header handling only adds to it.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the footer row has come into view
        if (autoLoadEnable && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // Both counts include the header and footer rows. An adapter count above headers plus
            // footers means at least one data row exists, so an empty list does not load by
            // itself. With 1 header, 10 rows and 1 footer the total is 12, and a first visible row
            // of 5 with 7 visible reaches 12.
            startLoadMore();
        }
    }

    /**
     * The owner of the list: told when the user asks for a refresh or for more. Lists that only
     * load more leave onRefresh out.
     */
    public interface IXListViewListener {
        default void onRefresh() {
        }

        /**
         * Called once per load; the list waits for stopLoadMore or showNoMoreData before asking
         * again.
         */
        void onLoadMore();
    }
}
