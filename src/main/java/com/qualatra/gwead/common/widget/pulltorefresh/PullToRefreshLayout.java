/*
 * Inserts a header TextView above the inflated content and resizes it as the finger moves.
 * onInterceptTouchEvent takes the gesture from the content once a downward drag passes the touch
 * slop and the content is at its top. onTouchEvent then grows or shrinks the header, and on
 * release either opens it to the refresh height and calls the listener or closes it. The
 * refreshing flag blocks new pulls until refreshFinish, which shows the result and closes the
 * header after a short delay.
 */
package com.qualatra.gwead.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.business.wey.condition.widget.PullableRelativeLayout;

/**
 * Layout whose content (its child in the layout file) can be pulled down to refresh: a header
 * above the content follows the finger, a release past its height calls onRefresh, and the owner
 * ends the refresh with refreshFinish. Content that is a PullableRelativeLayout decides itself
 * whether it may be pulled.
 */
public class PullToRefreshLayout extends LinearLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * The header height in px that a release must pass to start a refresh, and the height the
     * header holds while refreshing.
     */
    private static final int REFRESH_HEIGHT = 150;
    /**
     * How long, in milliseconds, the result text stays before the header closes.
     */
    private static final int RESULT_SHOW_MILLIS = 800;

    private TextView headerView;
    private View contentView;
    private OnRefreshListener onRefreshListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean refreshing = false;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be read before the header is added, because the header then takes index
        // 0.
        contentView = getChildAt(0);
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Ends a refresh: the header shows the result for a moment, then closes.
     *
     * @param refreshResult SUCCEED or FAIL
     */
    public void refreshFinish(int refreshResult) {
        refreshing = false;
        headerView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a new refresh starts within the 800 ms, its header stays open.
                if (!refreshing) {
                    setHeaderHeight(0);
                    headerView.setText("下拉刷新");
                }
            }
        }, RESULT_SHOW_MILLIS);
    }

    private boolean canPullDown() {
        if (refreshing || contentView == null) {
            return false;
        }
        // PullableRelativeLayout content answers for itself; any other view can be pulled once it
        // cannot scroll further up.
        if (contentView instanceof PullableRelativeLayout) {
            return ((PullableRelativeLayout) contentView).canPullDown();
        }
        return !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is reset to the current point so the header grows from here and does not
                // jump by the slop distance.
                if (ev.getY() - downY > touchSlop && canPullDown()) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This runs when no child took the down event; claiming it only when a pull is
                // possible lets the moves that follow arrive here.
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                // the header moves at half the finger's speed
                int height = headerView.getLayoutParams().height + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // With the header at 100 px, a 30 px drag down sets 115; moving up shrinks it, and
                // it never goes below 0.
                setHeaderHeight(height);
                headerView.setText(height > REFRESH_HEIGHT ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel past 150 px snaps the header to 150 and starts the refresh;
                // anything less closes the header.
                if (headerView.getLayoutParams().height > REFRESH_HEIGHT) {
                    refreshing = true;
                    setHeaderHeight(REFRESH_HEIGHT);
                    headerView.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
