/*
 * Extends a header-and-footer adapter so that up to two fixed rows follow the wrapped adapter's
 * rows: a load view, then a bottom view. Counts, view types and binding all check those rows first
 * and hand every other position to the parent.
 */
package com.qualatra.gwead.common.ptlRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.gwead.common.ptlRecyclerview.HeaderAndFooter.HeaderAndFooterAdapter;

public class PullToLoadAdapter<T extends RecyclerView.Adapter>
		extends HeaderAndFooterAdapter {

	protected T realAdapter;
	private View loadView, bottomView;
	private static int loadViewType = 30000000;
	private final static int FOOTER_VIEW_TYPE = 40000000;

	public PullToLoadAdapter(Context context, RecyclerView.Adapter rAdapter) {
		super(context, rAdapter);
		realAdapter = (T) rAdapter;
	}

	@Override
	public T getRealAdapter() {
		return realAdapter;
	}

	@Override
	public int getItemCount() {
		int load = 0;
		int bottom = 0;
		// With only one view set, one row is added; with both, two. Example: 10 parent rows with
		// both views set gives 12, with the load row at 10 and the bottom row at 11.
		if (loadView != null || bottomView != null) load = 1;
		if (loadView != null && bottomView != null) {
			bottom = 1;
		}
		return super.getItemCount() + load + bottom;
	}

	@Override
	public int getItemViewType(int position) {
		if (isLoadPosition(position)) { return loadViewType; }
		if (isBottomPosition(position)) { return FOOTER_VIEW_TYPE; }
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == loadViewType) {
			return new RecyclerView.ViewHolder(loadView) {
			};
		} else if (viewType == FOOTER_VIEW_TYPE) {
			return new RecyclerView.ViewHolder(bottomView) {
			};
		} else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Extra rows wrap fixed views and have nothing to bind.
		if (!isLoadPosition(position) && !isBottomPosition(position)) {
			super.onBindViewHolder(holder, position);
		}
	}

	private boolean isLoadPosition(int position) {
		// The load row is second to last when a bottom view is set, otherwise it is the last row.
		return loadView == null ? false : position == getItemCount() - (bottomView == null ? 1 : 2);
	}

	private boolean isBottomPosition(int position) {
		return bottomView == null ? false : position == getItemCount() - 1;
	}

	public void setLoadView(View loadView) {
		// A static counter shared by all instances, so each new load view gets a type no earlier
		// holder has, and RecyclerView never reuses a holder built around an older view.
		loadViewType++;
		this.loadView = loadView;
		// Notifies the slot the load view now occupies.
		notifyItemInserted(getItemCount() - 2);
	}

	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
		notifyItemInserted(getItemCount() - 1);
	}
}
