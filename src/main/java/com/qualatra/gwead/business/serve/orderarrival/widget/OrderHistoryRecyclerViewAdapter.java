/*
 * Lists appointment history records in a RecyclerView, with the same list handling as the
 * maintenance record adapter: setData and setItems replace the list reference, initItems supplies
 * an empty list only when none is set, and removeItem deletes from the held list. Binding joins
 * date and time strings and maps the status code to a label, colour and alpha. Taps on the station
 * area and on the whole row go to one listener. Taps are not filtered for double clicks, and both
 * callbacks receive stationLayout as their view.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Null until a setter or initItems runs; getItemCount treats null as empty.
     */
    private List<OrderHistoryListBean> items;
    private OnItemClickListener itemClickListener;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, whatever viewType is.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position) {
        // The cast holds because onCreateViewHolder only creates this class's ViewHolder.
        bindViewHolder((ViewHolder) x, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View convertView, int position, OrderHistoryListBean orderBean);

        void onStationClick(View convertView, int finalPosition, OrderHistoryListBean orderBean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView orderTime;
        TextView status;
        LinearLayout stationLayout;
        TextView stationName;
        TextView mileage;
        TextView serviceContent;
        TextView commitTime;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lly_orderrecord_history_item_layout);
            orderTime = (TextView) itemView.findViewById(R.id.tv_orderrecord_ordertime);
            status = (TextView) itemView.findViewById(R.id.tv_orderrecord_ok);
            stationLayout = (LinearLayout) itemView.findViewById(R.id.lly_orderrecord_station);
            stationName = (TextView) itemView.findViewById(R.id.tv_orderrecord_station);
            mileage = (TextView) itemView.findViewById(R.id.tv_orderrecord_mile);
            serviceContent = (TextView) itemView.findViewById(R.id.tv_orderrecord_servicecontent);
            commitTime = (TextView) itemView.findViewById(R.id.tv_orderrecord_committime);
        }
    }

    public OrderHistoryRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * notify new data changed
     */
    public void setData(List<OrderHistoryListBean> items1) {
        // Stores the caller's list itself, so removeItem later edits that same list.
        this.items = items1;
        notifyDataSetChanged();
    }

    /**
     * update adapter items
     */
    public void setItems(List<OrderHistoryListBean> items1) {
        this.items = items1;
        notifyDataSetChanged();
    }

    /**
     * init items when new items is null
     */
    public void initItems() {
        // A list that is already set is kept unchanged.
        if (items == null) {
            items = new ArrayList<OrderHistoryListBean>();
        }
        notifyDataSetChanged();
    }

    /**
     * remove item of the position
     *
     * @param position
     */
    public void removeItem(int position) {
        // Null and empty lists are skipped; any other out-of-range position still throws from
        // List.remove.
        if (items == null || items.isEmpty()) {
            return;
        } else {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup group, int position) {
        // Setting attachToRoot to false keeps the parent's layout params on the row and leaves the
        // attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.orderrecord_item_vlayout, group, false));
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        // The position must be within items. A null entry skips all binding, so a recycled row
        // keeps the text, colour and click listeners it last had.
        final OrderHistoryListBean bean = items.get(position);
        if (bean != null) {
            // 预约时间
            holder.orderTime.setText(bean.getAppointDate() + " " + bean.getAppointTime());

            // 4S店
            holder.stationName.setText(bean.getDealerName());

            // 公里数
            if (!StringUtils.isEmpty(bean.getMile())) {
                // Only a non-empty mileage gets the km suffix; otherwise the field is cleared so
                // recycled rows drop old text.
                holder.mileage.setText(bean.getMile() + " km");
            } else {
                holder.mileage.setText("");
            }

            // 预约类型
            holder.serviceContent.setText(bean.getOrderType());

            //提交时间
            holder.commitTime.setText(bean.getSubmitDate() + " " + bean.getSubmitTime());

            // 已提交/已取消/已接单/已服务/已评价
            if (StringUtils.isEmpty(bean.getStatus())) {
                // An empty or unlisted code shows 已提交 in the 1B7E1B colour, and "4" shows 已取消 in
                // opaque white (0xFFFFFFFF) at 0.4 alpha. "1", "3" and "5" show 已接单, 已服务 and 已评价
                // in the C29673 colour. Each branch sets text, colour and alpha, since a recycled
                // row keeps the alpha of the last status it showed.
                holder.status.setText("已提交");
                holder.status.setTextColor(context.getResources().getColor(R.color.common_color_1B7E1B));
                holder.status.setAlpha(1);
            } else if (!StringUtils.isEmpty(bean.getStatus()) && "4".equals(bean.getStatus())) {
                holder.status.setText("已取消");
                holder.status.setTextColor(0xFFFFFFFF);
                // Float.valueOf("0.4") gives 0.4f, so the cancelled label is drawn at 40% opacity.
                holder.status.setAlpha(Float.valueOf("0.4"));
            } else if (!StringUtils.isEmpty(bean.getStatus()) && "1".equals(bean.getStatus())) {
                holder.status.setText("已接单");
                holder.status.setTextColor(context.getResources().getColor(R.color.common_color_C29673));
                holder.status.setAlpha(1);
            }else if (!StringUtils.isEmpty(bean.getStatus()) && "3".equals(bean.getStatus())) {
                holder.status.setText("已服务");
                holder.status.setTextColor(context.getResources().getColor(R.color.common_color_C29673));
                holder.status.setAlpha(1);
            }else if (!StringUtils.isEmpty(bean.getStatus()) && "5".equals(bean.getStatus())) {
                holder.status.setText("已评价");
                holder.status.setTextColor(context.getResources().getColor(R.color.common_color_C29673));
                holder.status.setAlpha(1);
            } else {
                holder.status.setText("已提交");
                holder.status.setTextColor(context.getResources().getColor(R.color.common_color_1B7E1B));
                holder.status.setAlpha(1);
            }

            // Listeners are replaced on each bind so position and bean match the current row. Both
            // callbacks receive stationLayout, even for a tap on the whole row.
            holder.stationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onStationClick(holder.stationLayout, position,bean);
                    }
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.stationLayout, position,bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Same conversion as in the maintenance record adapter: a YYYY-MM-DD-shaped string of at least
     * ten characters becomes YYYY年MM月DD日 with b true or MM月DD日 otherwise. Empty input gives an
     * empty string, and shorter input throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String param, Boolean b) {
        String formatDate = "";
        if (StringUtils.isEmpty(param)) {
            formatDate = "";
        } else {
            String yearDate = param.substring(0, 4);
            String monthDate = param.substring(5, 7);
            String dayDate = param.substring(8, 10);

            if (b && !StringUtils.isEmpty(yearDate)) {
                formatDate = yearDate + "年" + monthDate + "月" + dayDate + "日";
            } else {
                formatDate = monthDate + "月" + dayDate + "日";
            }
        }
        return formatDate;
    }
}
