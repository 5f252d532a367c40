/*
 * Lists service stations as numbered rows with name, address and formatted distance, and
 * highlights one selected row. selectPosition, -1 for none, is set through setSelectPostion, which
 * refreshes the list, and is read back by getSelectPostion. Each StationViewHolder compares its
 * own position with it in bind.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListBean;
import com.qualatra.gwead.tools.CommonUtils;

import java.util.List;

public class ServerStationAdapter extends BasicAdapter<OrderDealaeListBean> {

    private int selectPosition = -1;

    public ServerStationAdapter(List<OrderDealaeListBean> dataSet) {
        super(dataSet);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new StationViewHolder(context);
    }

    class StationViewHolder extends BaseHolder<OrderDealaeListBean>{

        LinearLayout rootLayout;
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        TextView shopText;
        public StationViewHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.serverstation_item, null);
            rootLayout = (LinearLayout)convertView.findViewById(R.id.serverstation_root_lly);
            nameText = (TextView)convertView.findViewById(R.id.serverstation_name_tv);
            addressText = (TextView)convertView.findViewById(R.id.serverstation_address_tv);
            distanceText = (TextView)convertView.findViewById(R.id.serverstation_distance_tv);
            shopText = (TextView)convertView.findViewById(R.id.serverstation_shop_tv);
            return convertView;
        }

        @Override
        public void bind(OrderDealaeListBean bean) {
            // The two ints are added before the text is joined, so position 0 shows as 1. followed
            // by the dealer name.
            nameText.setText(this.getPosition()+1+"."+bean.getDealerName());
            addressText.setText(bean.getAddress());
            // The distance is turned into a string by concatenation and handed to
            // CommonUtils.formatDistance for display.
            distanceText.setText(CommonUtils.formatDistance(bean.getDistance()+""));
            // The selected row gets the item background color; all other rows get the page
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

    /**
     * Returns -1 when no station has been selected.
     */
    public int getSelectPostion() {
        return selectPosition;
    }

    public void setSelectPostion(int position) {
        // Refreshing makes every visible row rebind, so the old highlight is cleared and the new
        // one is drawn.
        selectPosition = position;
        notifyDataSetChanged();
    }
}
