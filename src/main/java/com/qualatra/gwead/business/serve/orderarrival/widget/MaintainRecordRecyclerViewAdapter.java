/*
 * Shows maintenance records in a RecyclerView, one inflated row per bean, and forwards taps on
 * four parts of a row to one listener. setData and setItems both replace the list reference and
 * refresh every row, initItems only supplies an empty list when none is set, and removeItem
 * deletes one entry from the held list. Binding fills the text fields and toggles the evaluate and
 * report buttons from "1" flags. It drops any tap when ClickUtil.isFastDoubleClick returns true or
 * no listener is set.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintainRecordRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Null until a setter or initItems runs; getItemCount reports 0 for null, so no row is bound
     * before data arrives.
     */
    private List<MaintainRecordBean> items;
    private OnItemClickListener itemClickListener;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is passed through as createItemViewHolder's
        // position argument.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position) {
        // The cast holds because onCreateViewHolder only ever creates this class's ViewHolder.
        bindViewHolder((ViewHolder) x, position);
    }

    /**
     * Each callback receives the row's itemLayout rather than the view that was tapped, the
     * position the row was bound at, and its bean.
     */
    public interface OnItemClickListener {
        void onItemClick(View convertView, int position, MaintainRecordBean orderBean);

        void onReportClick(View convertView, int finalPosition, MaintainRecordBean orderBean);

        void onEvaluateClick(View convertView, int finalPosition, MaintainRecordBean orderBean);

        void onStationClick(View convertView, int finalPosition, MaintainRecordBean orderBean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView serviceTime;
        TextView price;
        LinearLayout stationLayout;
        TextView stationName;
        TextView mileage;
        TextView content;
        Button reportButton;
        Button evaluateButton;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rll_maintain_record_item_layout);
            serviceTime = (TextView) itemView.findViewById(R.id.tv_maintain_record_servicetime);
            price = (TextView) itemView.findViewById(R.id.tv_maintain_record_price);
            stationLayout = (LinearLayout) itemView.findViewById(R.id.lly_maintain_record_station);
            stationName = (TextView) itemView.findViewById(R.id.tv_maintain_record_station);
            mileage = (TextView) itemView.findViewById(R.id.tv_maintain_record_mile);
            content = (TextView) itemView.findViewById(R.id.tv_maintain_record_content);
            reportButton = (Button) itemView.findViewById(R.id.btn_maintain_record_view_reports);
            evaluateButton = (Button) itemView.findViewById(R.id.btn_maintain_record_evaluate);
        }
    }

    public MaintainRecordRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * notify new data changed
     */
    public void setData(List<MaintainRecordBean> items1) {
        // The caller's list is stored, not copied, so removeItem later changes that same list.
        this.items = items1;
        notifyDataSetChanged();
    }

    /**
     * update adapter items
     */
    public void setItems(List<MaintainRecordBean> items1) {
        this.items = items1;
        notifyDataSetChanged();
    }

    /**
     * init items when new items is null
     */
    public void initItems() {
        // An existing list, even a non-empty one, is kept as is.
        if (items == null) {
            items = new ArrayList<MaintainRecordBean>();
        }
        notifyDataSetChanged();
    }

    /**
     * remove item of the position
     *
     * @param position
     */
    public void removeItem(int position) {
        // Only null and empty lists are skipped; a position outside the list still makes
        // List.remove throw IndexOutOfBoundsException. The full refresh rebinds every row, so the
        // positions captured by click listeners shift along with the data.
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
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves the attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.maintain_record_item_vlayout, group, false));
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        final MaintainRecordBean bean = items.get(position);
        // 服务时间
        holder.serviceTime.setText(bean.getCreateService());

        // 金额
        holder.price.setText("¥ " + bean.getPrice());

        // 服务站名称
        holder.stationName.setText(bean.getSiteName());

        // 公里数
        holder.mileage.setText(bean.getMileage() + " km");

        // 消费类型
        holder.content.setText(bean.getConsumeType());

        // 评论状态
        if("1".equals(bean.getEvaluateStatus())){
            // The evaluate button hides only when evaluateStatus is exactly "1"; any other value,
            // null included, shows it. Both branches set visibility because a recycled holder
            // keeps the previous row's state.
            holder.evaluateButton.setVisibility(View.GONE);
        }else{
            holder.evaluateButton.setVisibility(View.VISIBLE);
        }

        // 查看报告
        if("1".equals(bean.getHasDetectionReport())){
            // The report button is the reverse case: it is shown only for "1".
            holder.reportButton.setVisibility(View.VISIBLE);
        }else{
            holder.reportButton.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so their captured position and bean belong to the
        // current row, not to whatever row the holder showed before.
        holder.stationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onStationClick(holder.itemLayout, position, bean);
                    }
                }
            }
        });
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onEvaluateClick(holder.itemLayout, position, bean);
                    }
                }
            }
        });
        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onReportClick(holder.itemLayout, position, bean);
                    }
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemLayout, position, bean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Expects a string of at least ten characters laid out as YYYY-MM-DD, taking characters 0–3,
     * 5–6 and 8–9. With b true it yields YYYY年MM月DD日, otherwise MM月DD日. Empty input gives an empty
     * string, a shorter non-empty one throws StringIndexOutOfBoundsException, and a null b throws
     * on unboxing.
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
