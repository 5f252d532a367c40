/*
 * Generic list adapter: getView either takes the holder stored as the tag of a recycled view or
 * asks the subclass's createHolder for a new one, then sets its position and binds the list item
 * at that position.
 */
package com.qualatra.gwead.business.serve.orderarrival.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 万能适配器
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
	private List<T> dataList;

	public BasicAdapter(List<T> dataList) {
		this.dataList = dataList;
	}

	/** 更新数据 */
	public void setDataList(List<T> list) {
		// Only swaps the reference; notifyDataSetChanged must still be called for the list to
		// redraw with the new data.
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList!=null&&dataList.size()>0?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder holder;
		if (convertView == null) {
			holder = createHolder(parent.getContext());

		} else {
			holder = (BaseHolder) convertView.getTag();
		}

		holder.setPosition(position);
		holder.bindData(dataList.get(position));
		return holder.getConvertView();
	}

	public abstract BaseHolder createHolder(Context context);
}
