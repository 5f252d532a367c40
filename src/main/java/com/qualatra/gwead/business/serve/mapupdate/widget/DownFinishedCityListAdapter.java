/*
 * Lists cities whose map package has finished downloading, on top of BasicAdapter, which gets one
 * DownFinishedCityHolder per row from createHolder. Each holder inflates the shared city row
 * layout and fills in the name and the formatted size. For cities with status 5 it also shows a
 * tip that buildFinishedTip builds from the send finish time. Its button reports the row position
 * and the shown city name to the registered OnSendToCarListItemClickListener. The static
 * buildDateLabels turns a yyyyMMdd-prefixed string into consecutive "MM月dd日" labels.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DateUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * [下载选项下的已完成城市列表适配器]
 */
public class DownFinishedCityListAdapter extends BasicAdapter<MapBarRegionDetailInfo> {

    private Context context;
    private List<MapBarRegionDetailInfo> cityList;
    private int selectedPosition = -1;
    /**
     * Callback for the row button; it receives the holder's position and the city name text
     * currently shown in that row.
     */
    public interface OnSendToCarListItemClickListener {
        public void onSendToCarItemClick(int position, String cityName);
    }

    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnSendToCarListItemClickListener listener;

    public DownFinishedCityListAdapter(List<MapBarRegionDetailInfo> dataList) {
        super(dataList);
    }

    @Override
    public void setDataList(List<MapBarRegionDetailInfo> list) {
        super.setDataList(list);
    }

    public OnSendToCarListItemClickListener getOnSendToCarListItemClickListener() {
        return listener;
    }

    public void setOnSendToCarListItemClickListener(OnSendToCarListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call returns a new holder, which inflates its own row view.
     */
    @Override
    public BaseHolder createHolder(Context context) {
        return new DownFinishedCityHolder(context);
    }

    class DownFinishedCityHolder extends BaseHolder<MapBarRegionDetailInfo> {

        public DownFinishedCityHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.serve_mapupdate_common_city_childitem_vlayout, null);
            //左侧：城市名称/大小
            nameView= (TextView) view.findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv);
            sizeView= (TextView) view.findViewById(R.id.serve_mapupdate_common_city_childitem_citysize_tv);
            //右侧图标/文字
            downloadButton = (ImageButton) view.findViewById(R.id.serve_mapupdate_common_city_childitem_right_loadfinish_ib);
            // The background is set once when the view is created, so it is the same for every row
            // whatever its data.
            downloadButton.setBackgroundResource(R.drawable.mapupdate_delate_selector);
            statusView= (TextView) view.findViewById(R.id.serve_mapupdate_common_city_childitem_right_status_tv);
            return view;
        }

        @Override
        public void bindData(MapBarRegionDetailInfo cityInfo) {
            // A null item leaves the view's previous texts and click listener in place.
            if (cityInfo != null) {
                nameView.setText(cityInfo.getCityName());
                sizeView.setText(MapUpdateUtils.formatCitySize(cityInfo));
                // Only status code 5 shows the tip. INVISIBLE rather than GONE keeps the status
                // view's space, so rows keep the same layout.
                if (cityInfo.getCityStatus() == 5) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(buildFinishedTip(cityInfo));
                } else {
                    statusView.setVisibility(View.INVISIBLE);
                }
                // A new listener is attached on each bind and replaces the old one, so a reused
                // view reports the position and name it was last bound with.
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSendToCarItemClick(getPosition(), nameView.getText().toString());
                        }
                    }
                });
            }
        }

        TextView nameView;
        TextView sizeView;
        ImageButton downloadButton;
        TextView statusView;
    }

    /**
     * Produces "已于<yyyy年MM月dd日>发送到车机，手机端缓存地图包将于<MM月dd日>删除". The first date is the send time
     * reformatted. The second is the same time passed through formatTimeWithOffset with an offset
     * of 8.
     */
    private String buildFinishedTip(MapBarRegionDetailInfo cityInfo) {
        String datetimeStr = cityInfo.getSendFinishTime();
        // With no send finish time, the current time is used in the same yyyyMMddHHmmss pattern,
        // so both format calls below can parse it.
        if (StringUtils.isEmpty(datetimeStr)) {
            datetimeStr = TimeUtils.getCurrentTime("yyyyMMddHHmmss");
        }

        String finishedDate = TimeUtils.formatTimeWithOffset(datetimeStr, "yyyyMMddHHmmss",
                8, "MM月dd日");

        String sendTip = "已于" + TimeUtils.formatTime(datetimeStr, "yyyyMMddHHmmss",
                "yyyy年MM月dd日");

        return sendTip + "发送到车机，手机端缓存地图包将于" + finishedDate
                + "删除";
    }

    /**
     * 根据yyyyMMdd开头的日期字符串生成指定个数的“MM月dd日”日期标签
     */
    public static List<String> buildDateLabels(String date, int surplusDays) {
        // The date must start with eight digits, or substring or parseInt throws. A surplusDays of
        // zero or less returns an empty list. Example: "20150629" with 3 gives 06月29日, 06月30日,
        // 07月01日.
        List<String> dataLebalList = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < surplusDays; i++) {
            String year = date.substring(0, 4);//2015
            String month = date.substring(4, 6);//06
            String mDay = date.substring(6, 8);//09
            // If the day is larger than DateUtils.getDaysInMonth for that year and month, it is
            // lowered to that value before the Calendar is set.
            if (Integer.parseInt(mDay) > DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month))) {
                mDay = String.valueOf(DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)));
            }
            // clear() wipes the time and the previous iteration's shift. Each label is therefore
            // the fixed start date plus i days, not a running total; the GMT+8 zone set above is
            // kept.
            c.clear();
            c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(mDay));
            // Adding days rolls over into the next month or year as needed.
            c.add(Calendar.DAY_OF_MONTH, i);
            // Calendar months are zero-based, hence +1. Locale.US keeps the digits ASCII.
            dataLebalList.add(String.format(Locale.US, "%02d月%02d日",
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        }
        return dataLebalList;
    }

}
