/*
 * Fixed seven-cell header adapter; subclasses draw each cell in bindItem from a day number that
 * DAY_TYPES maps from the position.
 */
package com.qualatra.datepicker.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public abstract class WeekHeaderAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> {
    /**
     * Position 0 receives 7, and positions 1 to 6 receive 1 to 6.
     */
    private static final int[] DAY_TYPES = {7, 1, 2, 3, 4, 5, 6};

    @Override
    public final void onBindViewHolder(@NonNull T holder, int position) {
        bindItem(holder, DAY_TYPES[position]);
    }

    @Override
    public int getItemCount() {
        return DAY_TYPES.length;
    }

    protected abstract void bindItem(T holder, int day);

}
