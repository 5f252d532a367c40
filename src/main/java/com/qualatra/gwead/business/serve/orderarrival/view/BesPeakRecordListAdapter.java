/*
 * Lists booking history records, filling each row through RecordViewHolder from an
 * OrderHistoryListBean. BasicAdapter supplies the rows and calls createHolder for new ones.
 * createView inflates the row and finds its text views once, and bind fills them with the station,
 * plate number, booked and submitted times, and a colored status. formatDate turns the date
 * strings into month and day text, adding the year only for the submit time.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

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

    public BesPeakRecordListAdapter(List<OrderHistoryListBean> dataSet) {
        super(dataSet);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new RecordViewHolder(context);
    }

    class RecordViewHolder extends BaseHolder<OrderHistoryListBean>{

        TextView orderTimeText;
        TextView statusText;
        TextView stationText;
        TextView carNumText;
        TextView commitTimeText;

        public RecordViewHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.orderrecord_item_vlayout, null);
            orderTimeText = (TextView)convertView.findViewById(R.id.orderrecord_ordertime);
            statusText = (TextView)convertView.findViewById(R.id.orderrecord_ok);
            stationText = (TextView)convertView.findViewById(R.id.orderrecord_station);
            carNumText = (TextView)convertView.findViewById(R.id.orderrecord_carnum);
            commitTimeText = (TextView)convertView.findViewById(R.id.orderrecord_committime);
            return convertView;
        }

        @Override
        public void bind(OrderHistoryListBean bean) {
            // The booked time shows month and day only; the submit time below adds the year.
            orderTimeText.setText(formatDate(bean.getAppointDate(),false)+" "+bean.getAppointTime());
            stationText.setText(bean.getDealerName());//服务站名称
            carNumText.setText(bean.getPlateNum());//车牌号
            commitTimeText.setText(formatDate(bean.getSubmitDate(),true)+" "+bean.getSubmitTime());
            // Status codes: empty or 0 is submitted, 1 accepted, 3 served, 4 cancelled in red and
            // 5 reviewed. Any other code, such as 2, falls to the last branch and shows as
            // submitted, with the same color as 0.
            if(StringUtils.isEmpty(bean.getStatus())||"0".equals(bean.getStatus())){
                statusText.setText("已提交");
                statusText.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            }else if("1".equals(bean.getStatus())){
                statusText.setText("已接单");
                statusText.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            }else if("3".equals(bean.getStatus())){
                statusText.setText("已服务");
                statusText.setTextColor(context.getResources().getColor(R.color.bespeak_main_commit_text));
            }else if("4".equals(bean.getStatus())){
                statusText.setText("已取消");
                statusText.setTextColor(Color.RED);
            }else if("5".equals(bean.getStatus())){
                statusText.setText("已评价");
                statusText.setTextColor(context.getResources().getColor(R.color.bespeak_main_commit_text));
            }else{
                statusText.setText("已提交");
                statusText.setTextColor(context.getResources().getColor(R.color.common_color_1F711D));
            }
        }
    }
    
    /**
     * Reads fixed positions: characters 0 to 3 as the year, 5 to 6 as the month and 8 to 9 as the
     * day. A yyyy-MM-dd string therefore gives yyyy年MM月dd日 with the year, or MM月dd日 without it;
     * the separator characters are never checked.
     */
    private String formatDate(String str,Boolean isHaveYear){
        String returnDate = "";
        // Empty or null input gives an empty string before any substring call.
        if(StringUtils.isEmpty(str)){
            return returnDate;
        }
        
        // A non-empty string shorter than ten characters throws StringIndexOutOfBoundsException
        // here or on the next two lines.
        String year = str.substring(0, 4);
        String month = str.substring(5, 7);
        String day = str.substring(8, 10);
        if(isHaveYear&&!StringUtils.isEmpty(year)){
            returnDate = year+"年"+month+"月"+day+"日";
        }else{
            returnDate = month+"月"+day+"日";
        }
        return returnDate;
        
    }

}
