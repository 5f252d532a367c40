/*
 * Count, view types, holder creation and binding all pass straight to the wrapped adapter, so at
 * this level positions and types map one to one. An observer on the wrapped adapter re-sends each
 * of its change notices from this adapter, so a RecyclerView attached to the wrapper refreshes
 * when the wrapped adapter's data changes.
 */
package com.qualatra.gwead.common.ptlRecyclerview.HeaderAndFooter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps the list's own adapter so that subclasses can add rows around its items; the wrapped
 * adapter's items keep their positions and every change it reports is passed on.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected Context context;
	private RecyclerView.Adapter realAdapter;

	public HeaderAndFooterAdapter(Context context, RecyclerView.Adapter rAdapter) {
		this.context = context;
		this.realAdapter = rAdapter;
		// Registered in the constructor and never unregistered here, so the wrapped adapter holds
		// this wrapper for as long as it lives.
		realAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart, itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				// A move is passed on as a full data change, not as a move.
				notifyDataSetChanged();
			}
		});
	}

	public RecyclerView.Adapter getRealAdapter() {
		return realAdapter;
	}

	@Override
	public int getItemCount() {
		return realAdapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return realAdapter.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return realAdapter.onCreateViewHolder(parent, viewType);
	}

	/**
	 * The wrapped adapter is a raw type, so passing it a generic holder is an unchecked call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		realAdapter.onBindViewHolder(holder, position);
	}
}
