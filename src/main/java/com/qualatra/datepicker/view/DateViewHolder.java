/*
 * Base holder for date cells: a click on the item view passes the holder's adapter position to the
 * select mode of the adapter that created it.
 */
package com.qualatra.datepicker.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class DateViewHolder extends RecyclerView.ViewHolder {
    private WeakReference<DateSelectAdapter<? extends DateViewHolder>> adapterRef;

    /**
     * adapterRef must be set before the first click; DateSelectAdapter.createHolder sets it right
     * after newViewHolder returns.
     */
    protected DateViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapterRef.get().getSelectMode().select(getAdapterPosition());
            }
        });
    }

    public void setAdapterRef(WeakReference<DateSelectAdapter<? extends DateViewHolder>> adapterRef) {
        this.adapterRef = adapterRef;
    }

}
