/*
 * Lists bookable time slots and highlights at most one of them. selectPosition holds the
 * highlighted index, or -1 for none. setSelectPostion stores a new index and calls
 * notifyDataSetChanged, so every visible row rebinds and the highlight moves. Each TimeViewHolder
 * compares its own position with selectPosition in bind to pick its background.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailBean;

import java.util.List;

public class BesPeakTimeAdapter extends BasicAdapter<OrderServiceDetailBean> {

    /**
     * -1 matches no row, so nothing is highlighted until setSelectPostion is called.
     */
    private int selectPosition = -1;

    public BesPeakTimeAdapter(List<OrderServiceDetailBean> dataSet) {
        super(dataSet);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new TimeViewHolder(context);
    }

    class TimeViewHolder extends BaseHolder<OrderServiceDetailBean> {

        private TextView timeText;
        private TextView noActiveText;
        private RelativeLayout rootLayout;

        public TimeViewHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.bespeak_time_item, null);
            rootLayout = (RelativeLayout)convertView.findViewById(R.id.bespeak_time_item_root);
            timeText = (TextView)convertView.findViewById(R.id.bespeak_time_item_time);
            noActiveText = (TextView)convertView.findViewById(R.id.bespeak_time_item_time_noartive_tv);
            return convertView;
        }

        @Override
        public void bind(OrderServiceDetailBean bean) {
            timeText.setText(bean.getTime());
            // The text color and the hidden notice are reset on every bind because holders are
            // reused for other rows.
            timeText.setTextColor(Color.WHITE);
            noActiveText.setVisibility(View.GONE);
            // The selected row gets the item background color; every other row gets the page
            // background.
            if (selectPosition == this.getPosition()) {
                rootLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.vehickle_type_item_bg));
            } else {
                rootLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.bespeak_main_bg));
            }

        }
    }

    public void setSelectPostion(int position) {
        // Any int is stored; a value outside the list highlights nothing.
        selectPosition = position;
        notifyDataSetChanged();
    }
}
