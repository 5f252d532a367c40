/*
 * Binds grade entries to rows of a vertical list, one inflated item layout per entry showing name,
 * credits with a leading "+", and creation time. It keeps the list passed to its constructor, not
 * a copy, so addItems appends into the caller's list and then redraws every row.
 */
package com.qualatra.gwead.business.grade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.grade.GradeListResponse;

import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.GradeViewHolder> {
    private List<GradeListResponse.DataBean.ListBean> items;
    private Context context;
    private LayoutInflater inflater;

    public RecycleAdapter(Context context, List<GradeListResponse.DataBean.ListBean> items) {
        this.context = context;
        // Stored by reference; GradeDetailActivity passes its own grades list, so both see the
        // same rows.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so its layout params apply.
        View view = inflater.inflate(R.layout.grade_list_recyclerview_item, parent, false);
        GradeViewHolder viewHolder = new GradeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {
        GradeListResponse.DataBean.ListBean listBean = items.get(position);
        holder.nameText.setText(listBean.getName());
        // Credits get a leading plus sign, e.g. 5 is shown as "+5".
        holder.creditsText.setText("+" + listBean.getCredits());
        holder.timeText.setText(listBean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<GradeListResponse.DataBean.ListBean> items) {
        this.items.addAll(items);
        // A full data-set change is signalled, so every visible row rebinds, not only the appended
        // range.
        notifyDataSetChanged();
    }

    /**
     * Caches a row's three text views so that binding skips findViewById.
     */
    class GradeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView nameText;
        TextView creditsText;

        public GradeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_grade_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_grade_name);
            creditsText = (TextView) itemView.findViewById(R.id.tv_grade_num);
        }
    }
}
