package com.qualatra.gwead.business.wey.telecontrol.history.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one item layout: each row's views are kept in a CommonViewHolder, and the
 * subclass fills them in convert. The list is shared with the caller, so its changes show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder and cached views; only convert fills in the new item.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Shows another list in place of the one given before. */
    public void setData(List<T> data) {
        // The new list is kept as given. Notifying redraws every row from it.
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);
}
