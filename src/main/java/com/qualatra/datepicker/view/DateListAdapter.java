/*
 * Base RecyclerView adapter over a list of calendar days, where each day's type becomes the item
 * view type.
 */
package com.qualatra.datepicker.view;

import android.support.v7.widget.RecyclerView;

import com.qualatra.datepicker.model.CalendarDay;

import java.util.List;

/**
 * @Class : DateListAdapter
 */
public abstract class DateListAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> {
    protected List<? extends CalendarDay> dateList;

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero items, so RecyclerView asks for no view types
        // before setDateList.
        return dateList == null ? 0 : dateList.size();
    }

    public void setDateList(List<? extends CalendarDay> dateList) {
        this.dateList = dateList;
    }

    @Override
    public int getItemViewType(int position) {
        return dateList.get(position).getType();
    }
}
