/*
 * Binds a list of dashboard beans to a grid, showing one image per item loaded from the bean's url
 * through GlideUtils. Each bound image gets a click handler that reports its adapter position to
 * the listener set by setOnItemClickListener. The caller maps that position back to its own list.
 * Only one view type exists, so every holder is an ItemViewHolder.
 */
package com.qualatra.gwead.business.serve.dashboard.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardBean;
import com.qualatra.gwead.tools.GlideUtils;

import java.util.List;

/**
 * 仪表盘adapter
 */

public class DashBoardAdapter extends RecyclerView.Adapter {

    private Context context;

    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;

    /**
     * Held by reference; the item count and every bound url come from it, so it must be non-null.
     */
    private List<DashBoardBean> dataList;



    public DashBoardAdapter(Context context,List<DashBoardBean> dataList, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemViewHolder is the only factory and always returns an
        // ItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        final View view = li.inflate(
                R.layout.dashboard_item_vlayout, parent, false);
        ItemViewHolder recordTravelHolder = new ItemViewHolder(view);
        return recordTravelHolder;
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        GlideUtils.loadImage(context, dataList.get(position).getUrl(), holder.imageView);
        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // and the position is captured at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // Item 点击回调监听器
    interface OnItemClickListener {
        void onItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 仪表盘图片 ViewHolder
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_dashboard_item);
        }

    }

}
