/*
 * Lists cities whose download is unfinished as a plain BaseAdapter over the list given to setData.
 * Row views are reused through a DownUnFinishCityHolder stored in the view tag. Each row shows the
 * city name and size. Its button is enabled or disabled by the shared ibEnabled flag, with a
 * matching background. A click hands that row's MapBarRegionDetailInfo to the
 * DownUnFinishListener.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 下载未完成列表的Adapter
 *
 */
public class DownloadUnFinishCityListAdapter extends BaseAdapter {
    private Context context;
    private List<MapBarRegionDetailInfo> regionInfos;
    /**
     * Applies to every row. setIbEnable only stores it, so rows change only on their next getView.
     */
    private Boolean ibEnabled = true;
    public DownloadUnFinishCityListAdapter(Context context) {
        this.context = context;
    }

    public void setIbEnable(Boolean flag) {
        this.ibEnabled = flag;
    }

    public interface DownUnFinishListener {
        public void onDownloadClick(MapBarRegionDetailInfo info);
    }

    private DownUnFinishListener unFinishListener;
    public void setDownUnFinishListener(DownUnFinishListener listener) {
        this.unFinishListener=listener;
    }

    /**
     * The list is kept by reference, and null becomes an empty list. Nothing here refreshes the
     * view, so callers must notify the adapter themselves.
     */
    public void setData(List<MapBarRegionDetailInfo> data) {
        if (data != null) {
            regionInfos = data;
        } else {
            regionInfos = new ArrayList<MapBarRegionDetailInfo>();
        }

    }
    @Override
    public int getCount() {
        // Stays 0 until setData has been called.
        return regionInfos != null ? regionInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRegionInfo(position);
    }

    public MapBarRegionDetailInfo getRegionInfo(int position) {
        return regionInfos.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DownUnFinishCityHolder holder = null;
        //view 每一项的View, position : 第几行
        //1、复用view: null->创建, !null->复用
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.serve_mapupdate_common_city_childitem_vlayout, null);
            holder = new DownUnFinishCityHolder();
            holder.nameView= (TextView) view.findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv);
            holder.sizeView= (TextView) view.findViewById(R.id.serve_mapupdate_common_city_childitem_citysize_tv);
            holder.downloadButton = (ImageButton) view.findViewById(R.id.serve_mapupdate_common_city_childitem_right_loadfinish_ib);
            // Stores the holder so that a recycled view skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (DownUnFinishCityHolder) view.getTag();
        }

        //2、把当前行的数据设置到view上显示
        final MapBarRegionDetailInfo info = regionInfos.get(position);
        // A null item leaves whatever texts the recycled view last showed.
        if (info != null) {
            holder.nameView.setText(info.getCityName());
            holder.sizeView.setText(MapUpdateUtils.formatCitySize(info));
        }
        // Set on every bind because a recycled view may carry the other state.
        holder.downloadButton.setEnabled(ibEnabled);
        if(ibEnabled)
        {
            holder.downloadButton.setBackgroundResource(R.drawable.mapupdate_download_sel);
        }
        else
        {
            holder.downloadButton.setBackgroundResource(R.drawable.mapupdate_download_nor);
        }
        // The final info captured here ties the click to this row's item, which is null if the
        // row's item is null.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unFinishListener!=null)
                {   unFinishListener.onDownloadClick(info);}
            }
        });
        return view;
    }


    /**
     * Caches the row's views between binds.
     */
    private class DownUnFinishCityHolder {
        TextView nameView;
        TextView sizeView;
        ImageButton downloadButton;
    }


}
