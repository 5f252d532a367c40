/*
 * Adapter that lists the parts of a maintenance record, one row per part with its name and a
 * quantity built from count and unit. setData and updateParts replace the list reference, and
 * removeItem edits it in place; each of them redraws every row.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordPartBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintainRecordDetailRecyclerViewAdapter extends RecyclerView.Adapter<MaintainRecordDetailRecyclerViewAdapter.ViewHolder> {

    private List<MaintainRecordPartBean> parts;
    private OnItemClickListener itemClickListener;
    private Context context;

    public MaintainRecordDetailRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MaintainRecordPartBean> datas) {
        // Keeps the caller's list itself, so changes the caller makes to it show up after the next
        // notify.
        this.parts = datas;
        notifyDataSetChanged();
    }

    public void updateParts(List<MaintainRecordPartBean> parts) {
        this.parts = parts;
        notifyDataSetChanged();
    }

    public void refresh() {
        // A null list becomes empty so that getItemCount and later edits have a list to work on.
        if (null == parts) {
            parts = new ArrayList<>();
        }

        // Notifies an item at row 0.
        notifyItemInserted(0);
    }

    public void removeItem(int position) {
        if (null != parts && !parts.isEmpty()) {
            // An index outside 0 to size - 1 throws IndexOutOfBoundsException from List.remove;
            // the whole list is redrawn rather than one row removed.
            parts.remove(position);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, MaintainRecordBean entity);

        public void onItemLongClick(View view, int position, MaintainRecordBean entity);

        public void onItemEdit(View view, int position, MaintainRecordBean entity);

        public void onItemDelete(View view, int position, MaintainRecordBean entity);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView numText;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_maintain_record_detail_part_item_name);
            numText = (TextView) view.findViewById(R.id.tv_maintain_record_detail_part_item_num);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.maintain_record_detail_part_item_vlayout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        MaintainRecordPartBean part = parts.get(pos);
        // A null entry leaves the holder with whatever text it showed when last bound.
        if (null != part) {
            holder.nameText.setText(part.getPartName());
            holder.numText.setText(part.getCountNum() + part.getUnit());
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return parts == null ? 0 : parts.size();
    }

    /**
     * Expects a yyyy-MM-dd layout: with hasYear true it gives yyyy年MM月dd日, otherwise MM月dd日, and
     * input that StringUtils.isEmpty calls empty gives an empty string.
     */
    private String formatDate(String date, Boolean hasYear) {
        String result = "";

        if (!StringUtils.isEmpty(date)) {
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);

            if (hasYear && !StringUtils.isEmpty(year)) {
                result = year + "年" + month + "月" + day + "日";
            } else {
                result = month + "月" + day + "日";
            }
        }

        return result;
    }

}
