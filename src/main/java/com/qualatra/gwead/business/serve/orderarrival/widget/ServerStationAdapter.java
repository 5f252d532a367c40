/*
 * Builds service-station rows for a list through BasicAdapter and BaseHolder, tracking one
 * selected row by index. Each StationHolder shows a numbered name, the address, a marker when
 * isDealer is "1", a formatted distance and a selected or plain icon. Taps on the row and on the
 * selection area go to the OnClickListener. The adapter does not change the selection itself, so
 * the caller calls setSelectPostion to move the check.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListBean;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

/**
 * 服务站列表Adapter
 */
public class ServerStationAdapter extends BasicAdapter<OrderDealaeListBean> {

    /**
     * -1 matches no row index, so no icon shows as selected.
     */
    private int selectedPosition = -1;// 默认-1
    private OnClickListener itemClickListener;

    public ServerStationAdapter(List<OrderDealaeListBean> list) {
        super(list);
    }

    public OnClickListener getOnClickListener() {
        return itemClickListener;
    }

    public void setOnClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both callbacks receive the row's selectIcon as their view, along with the holder's position
     * and bean.
     */
    public interface OnClickListener {
        void onItemClick(View convertView, int position, OrderDealaeListBean history);

        void onSelectClick(View convertView, int position, OrderDealaeListBean history);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new StationHolder(context);
    }

    class StationHolder extends BaseHolder<OrderDealaeListBean> {

        LinearLayout rootLayout;
        RelativeLayout selectLayout;
        ImageView selectIcon;
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        TextView shopText;

        public StationHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            // Inflated with no parent, so layout attributes on the item's root are not turned into
            // layout params.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.serverstation_item, null);
            rootLayout = (LinearLayout) view.findViewById(R.id.serverstation_root_lly);
            selectLayout = (RelativeLayout) view.findViewById(R.id.rll_serverstation_singleselection);
            selectIcon = (ImageView) view.findViewById(R.id.iv_serverstation_singleselection);
            nameText = (TextView) view.findViewById(R.id.serverstation_name_tv);
            addressText = (TextView) view.findViewById(R.id.serverstation_address_tv);
            distanceText = (TextView) view.findViewById(R.id.serverstation_distance_tv);
            shopText = (TextView) view.findViewById(R.id.serverstation_shop_tv);
            return view;
        }

        @Override
        public void bindData(final OrderDealaeListBean bean) {
            // The short name replaces the full dealer name whenever it is not empty.
            String dealerName = bean.getDealerName();
            if (!StringUtils.isEmpty(bean.getDealerShortName())) {
                dealerName = bean.getDealerShortName();
            }
            // The + chain runs left to right, adding the ints before any text joins: position 0
            // gives 1, then "1." followed by the name.
            nameText.setText(getPosition()+1+"."+dealerName);
            addressText.setText(bean.getAddress());
            if ("1".equals(bean.getIsDealer())) {
                shopText.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
                // not it shows.
                shopText.setVisibility(View.INVISIBLE);
            }
            // 距离
            distanceText.setText(CommonUtils.formatDistance((bean.getDistance()+"")));
            // This is compared on every bind, which is why setSelectPostion refreshes the whole
            // list.
            if (selectedPosition == getPosition()) {
                selectIcon.setBackground(context.getResources().getDrawable(
                        R.drawable.serverstation_singleselection_sel));
            } else {
                selectIcon.setBackground(context.getResources().getDrawable(
                        R.drawable.serverstation_singleselection_nor));
            }

            // getPosition() is read when the tap happens, not captured at bind time, so it reports
            // the holder's current position.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(selectIcon,
                                getPosition(), bean);
                    }
                }
            });

            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSelectClick(selectIcon,
                                getPosition(), bean);
                    }
                }
            });
        }
    }

    /**
     * Any int is accepted without a range check; the refresh redraws every row's icon against the
     * new index.
     */
    public void setSelectPostion(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPostion() {
        return selectedPosition;
    }
}
