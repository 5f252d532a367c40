/*
 * Supplies the weekday header row for the picker. Each cell is inflated by createTitleViewHolder
 * and filled by bindTitle with the title at its position in the array given to the constructor.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.datepicker.view.WeekHeaderAdapter;
import com.qualatra.gwead.R;

public class WeekTitleAdapter extends WeekHeaderAdapter {
    private String[] titles;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same single-text header cell.
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, so the cast to WeekTitleViewHolder holds.
        bindTitle((WeekTitleViewHolder) holder, position);
    }

    class WeekTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        WeekTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_share_calender_title);
        }
    }

    public WeekTitleAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    protected void bindTitle(WeekTitleViewHolder holder, int position) {
        // The position indexes the titles array directly, so a position past its end would throw
        // ArrayIndexOutOfBoundsException.
        holder.titleText.setText(titles[position]);
    }

    @NonNull
    public WeekTitleViewHolder createTitleViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeekTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_calender_title_item, parent, false));
    }
}
