/*
 * Shows the cities whose maps are waiting to be sent as list rows, each with its name, a total
 * size in MB and a send button. setData supplies the list, setIbEnable turns every row's button on
 * or off, and setUnSendCityListener receives the city of the row whose button was tapped. getView
 * reads both the list and the flag, so both must be set before rows are drawn.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priratia.cdt.model.MXRegionDetailInfo;
import com.qualatra.gwead.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: UnSendCityListAdapter 
 * @Description: 待发送地图城市列表Adapter
 */
public class UnSendCityListAdapter extends BaseAdapter {
    private Context            context;

    /**
     * Boxed flag that getView reads as a plain boolean; it enables the button and picks the
     * button's drawable.
     */
    private Boolean            ibEnable;

    private UnSendCityListener listener;

    private List<MXRegionDetailInfo> cityList;

    private class ViewHolder {
        TextView cityNameText;
        TextView citySizeText;
        TextView statusText;
        ImageButton loadButton;
    }

    /**
     * 返回指定位置前一项的城市详情
     * 
     * @return
     */
    public MXRegionDetailInfo getRegionDetail(int pos) {
        // The index is pos minus one, so pos 1 gives the first city, and pos must lie between 1
        // and the list size.
        return cityList.get(pos - 1);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the view asks for no rows.
        return cityList != null ? cityList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRegionDetail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public UnSendCityListener getUnSendCityListener() {
        return listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Child views are inflated and cached only for a new row; recycled rows take their
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.serve_mapupdate_common_city_childitem_vlayout, null);

            holder = new ViewHolder();

            holder.cityNameText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv);
            holder.citySizeText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_citysize_tv);
            holder.loadButton = (ImageButton)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_right_loadfinish_ib);
            holder.statusText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_right_status_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MXRegionDetailInfo region = cityList.get(position);
        if (region != null) {
            holder.cityNameText.setText(region.getRegionName());

            // Adds up the sizes of every kind detail of the region as a long.
            long totalSize = 0;
            for (int i = 0; i < region.getKind_detail().size(); i++) {
                totalSize += region.getKind_detail().get(i).getSize();
            }

            // Converts bytes to megabytes: 5,767,168 bytes gives 5.5, and 0 gives 0.0.
            String totalSizeStr = totalSize / (1024.0 * 1024) + "";

            // Keeps one digit after the point without rounding, so 1.99 shows as 1.9MB.
            holder.citySizeText.setText(totalSizeStr.subSequence(0,
                    totalSizeStr.indexOf(".") + 2) + "MB");
        }

        holder.loadButton.setEnabled(ibEnable);
        
        if(ibEnable){
            holder.loadButton.setBackgroundResource(R.drawable.mapupdate_sand_sel);
        }else{
            holder.loadButton.setBackgroundResource(R.drawable.mapupdate_sand_nor);
        }

        // A new listener is set on each bind so that a recycled button reports the city of its
        // current row, not the city it was first made for.
        holder.loadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCitySelected(region);
                }

            }
        });

        return convertView;
    }

    /**
     * 数据重置
     */
    public void setData(List<MXRegionDetailInfo> list) {
        if (list != null) {
            cityList = list;
        } else {
            cityList = new ArrayList<MXRegionDetailInfo>();
        }
    }

    public void setIbEnable(Boolean ibEnable) {
        this.ibEnable = ibEnable;
    }

    /**
     * 监听接口设置
     * 
     * @param listener
     */
    public void setUnSendCityListener(UnSendCityListener listener) {
        this.listener = listener;
    }

    /**
     * 外部接口。<br>
     * 目的: 为了将Adapter中的监听事件抛出
     */
    public static interface UnSendCityListener {
        public void onCitySelected(MXRegionDetailInfo region);

    }

}
