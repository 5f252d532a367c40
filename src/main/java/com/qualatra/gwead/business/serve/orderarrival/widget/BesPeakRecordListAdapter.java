/*
 * Renders a list of appointment history records, one row per record, through the
 * BasicAdapter/BaseHolder pair. createHolder gives each row a new OrderRecordHolder. The holder
 * inflates the row layout and keeps its text views in createView, then fills them in bindData.
 * bindData shows the appointment date without a year, the submit date with a year, and a status
 * label and colour mapped from the record's status code.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class BesPeakRecordListAdapter extends BasicAdapter<OrderHistoryListBean> {


    public BesPeakRecordListAdapter(List<OrderHistoryListBean> list) {
        super(list);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new OrderRecordHolder(context);
    }

    class OrderRecordHolder extends BaseHolder<OrderHistoryListBean>{

        TextView orderTime;
        TextView station;
        TextView mile;
        TextView commitTime;
        TextView status;
        TextView serviceContent;

        public OrderRecordHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            // The layout is inflated with no parent, so the root view's layout params are not
            // resolved against any container here. The six views found below are kept in fields so
            // bindData can reuse them without looking them up again.
            View view = LayoutInflater.from(context).inflate(R.layout.orderrecord_item_vlayout, null);
            orderTime = (TextView) view.findViewById(R.id.tv_orderrecord_ordertime);
            status = (TextView) view.findViewById(R.id.tv_orderrecord_ok);
            station = (TextView) view.findViewById(R.id.tv_orderrecord_station);
            mile = (TextView) view.findViewById(R.id.tv_orderrecord_mile);
            serviceContent = (TextView) view.findViewById(R.id.tv_orderrecord_servicecontent);
            commitTime = (TextView) view.findViewById(R.id.tv_orderrecord_committime);
            return view;
        }

        @Override
        public void bindData(OrderHistoryListBean data) {

            // Both date fields pass through formatDate and then get the separate time string
            // appended after a space. If the date is empty, formatDate returns "", so only a
            // leading space and the time are shown.
            orderTime.setText(formatDate(data.getAppointDate(),false)+" "+data.getAppointTime());
            station.setText(data.getDealerName());
            mile.setText(data.getMile());
            commitTime.setText(formatDate(data.getSubmitDate(),true)+" "+data.getSubmitTime());

            String str = data.getStatus();

            // Maps status codes to labels. Empty or "0" gives "已提交" in the 1F711D colour, "1"
            // gives "已接单" in the same colour, "3" and "5" use the bespeak commit colour, and "4"
            // is red. Any other value, "2" included, falls through to "已提交" like "0".
            if (StringUtils.isEmpty(str) || "0".equals(str)) {
                status.setText("已提交");
                status.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            } else if ("1".equals(str)) {
                status.setText("已接单");
                status.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            } else if ("3".equals(str)) {
                status.setText("已服务");
                status.setTextColor(context.getResources().getColor(R.color.bespeak_main_commit_text));
            } else if ("4".equals(str)) {
                status.setText("已取消");
                status.setTextColor(Color.RED);
            } else if ("5".equals(str)) {
                status.setText("已评价");
                status.setTextColor(context.getResources().getColor(R.color.bespeak_main_commit_text));
            } else {
                status.setText("已提交");
                status.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            }
        }
    }

    /**
     * Expects a yyyy-MM-dd style string and cuts it by fixed offsets: characters 0–4, 5–7 and
     * 8–10. Zero padding is kept, so month "06" and day "03" become "06月03日", with the year in
     * front when isH is true. An empty or null input gives "".
     */
    private String formatDate(String date,Boolean isH) {
        String newDate ="";
        if (!StringUtils.isEmpty(date)) {
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            if(isH&&!StringUtils.isEmpty(year)){
                newDate = year+"年"+month + "月" + day + "日";
            }else{
                newDate = month + "月" + day + "日";
            }
        }
        return newDate;
    }
}
