package com.qualatra.gwead.common.ptlRecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView that asks for the next page when the user scrolls to its end: a load row under
 * the items shows while the page loads, until completeLoad is called.
 */
public class PullToLoadRecyclerView extends RecyclerView {

	private PullToLoadAdapter<Adapter> loadAdapter;
	private LoadFooterCreator loadFooterCreator;
	private OnLoadListener onLoadListener;

	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private boolean loading = false;
	private boolean noMore = false;
	private TextView noMoreView;

	public PullToLoadRecyclerView(Context context) {
		this(context, null);
	}

	public PullToLoadRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadFooterCreator = new DefaultLoadFooterCreator();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Every adapter given is wrapped; the list itself always holds the wrapper.
		loadAdapter = new PullToLoadAdapter<Adapter>(getContext(), adapter);
		super.setAdapter(loadAdapter);
		// the bottom row first: PullToLoadAdapter places the load row right above it
		noMoreView = new TextView(getContext());
		noMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		noMoreView.setGravity(Gravity.CENTER);
		noMoreView.setPadding(0, 20, 0, 20);
		noMoreView.setText("没有更多了");
		// A setNoMore made before the adapter was set is applied here.
		noMoreView.setVisibility(noMore ? View.VISIBLE : View.GONE);
		loadAdapter.setBottomView(noMoreView);
		loadAdapter.setLoadView(loadFooterCreator.createFooterView(getContext(), this));
		// The load row stays hidden until a load starts.
		loadFooterCreator.hideLoadingState();
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// Upward scrolls never load. The loading flag keeps a second request from going out before
		// completeLoad.
		if (!loadEnable || loading || noMore || onLoadListener == null || loadAdapter == null || dy < 0) {
			return;
		}
		LayoutManager layoutManager = getLayoutManager();
		// Only a LinearLayoutManager, or a subclass of it, can trigger a load.
		if (layoutManager instanceof LinearLayoutManager) {
			int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			// This compares against the wrapper's count, not the real adapter's.
			if (last >= loadAdapter.getItemCount() - 1) {
				loading = true;
				loadFooterCreator.showLoadingState();
				// The count of the items loaded so far: after 20 items the listener gets 20,
				// usable as the next offset.
				onLoadListener.onLoad(loadAdapter.getRealAdapter().getItemCount());
			}
		}
	}

	/** Ends a load: the load row hides and the next scroll to the end may load again. */
	public void completeLoad(int loadItemCount) {
		// Clears the flag so the next scroll to the end can ask for another page.
		loading = false;
		loadFooterCreator.hideLoadingState();
	}

	public void setRefreshEnable(boolean refreshEnable) {
		this.refreshEnable = refreshEnable;
	}

	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		if (!loadEnable) {
			// Disabling hides the load row at once.
			loadFooterCreator.hideLoadingState();
		}
	}

	/** With no more pages the list stops asking for them and says so under the items. */
	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		// Before setAdapter there is no row yet. The value is kept, and setAdapter shows it.
		if (noMoreView != null) {
			noMoreView.setVisibility(noMore ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** The load row: a line of text shown while a page loads. */
	private static class DefaultLoadFooterCreator extends LoadFooterCreator {

		private TextView footerView;

		@Override
		protected View createFooterView(Context context, RecyclerView parent) {
			footerView = new TextView(context);
			footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			footerView.setGravity(Gravity.CENTER);
			footerView.setPadding(0, 20, 0, 20);
			footerView.setText("正在加载…");
			return footerView;
		}

		@Override
		protected void hideLoadingState() {
			if (footerView != null) {
				footerView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void showLoadingState() {
			if (footerView != null) {
				footerView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected boolean handleLoadPull(float dy, int distance) {
			// No pull gesture is handled here; loads come only from scrolling.
			return false;
		}

		@Override
		protected boolean handleLoadRelease(float dy, int distance) {
			return false;
		}
	}
}
