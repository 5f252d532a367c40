/*
 * List adapter for regions already sent. Each row shows the region's name and its total size in
 * megabytes, with the delete button hidden and a fixed status text in its place. It has no click
 * handling. setData supplies the list, and a null list is replaced by an empty one.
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

public class SendFinishCityListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MXRegionDetailInfo> regionList;
	
	/**
	 * Holds a row's views and is stored as the row's tag for reuse.
	 */
	private class ViewHolder{
		TextView nameText;
		TextView sizeText;
		ImageButton deleteButton;
		TextView statusText;
	}
	
	public MXRegionDetailInfo getRegion(int position) {
		return regionList.get(position - 1);
	}

	@Override
	public int getCount() {
		return regionList != null ? regionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Delegates to getRegion, which reads the entry one before position.
		return getRegion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    if(convertView == null) {
		    convertView = LayoutInflater.from(parent.getContext()).inflate(
		    		R.layout.serve_mapupdate_common_city_childitem_vlayout, null);
		    holder = new ViewHolder();
		    holder.nameText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv);
		    holder.sizeText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_citysize_tv);
		    holder.deleteButton = (ImageButton)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_right_loadfinish_ib);
		    holder.statusText = (TextView)convertView.findViewById(R.id.serve_mapupdate_common_city_childitem_right_status_tv);
		    convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder)convertView.getTag();
	    }
	    
	    final MXRegionDetailInfo region = regionList.get(position);
	    if(region != null) {
	    	holder.nameText.setText(region.getRegionName());
	    	long size = 0;
	    	for(int i = 0; i < region.getKind_detail().size(); i ++) {
	    		size = size + region.getKind_detail().get(i).getSize();
	    	}
	    	// Converts bytes to megabytes and cuts after the first decimal digit: 3,145,728 bytes
	    	// gives "3.0MB".
	    	String sizetext = size / 1024.0 / 1024 + "";
	    	sizetext = sizetext.subSequence(0, sizetext.indexOf(".") + 2) + "MB";
	    	holder.sizeText.setText(sizetext);
	    	// The same row layout serves the other city-list adapters; in this list the status
	    	// text takes the button's place.
	    	holder.deleteButton.setVisibility(View.GONE);
	    	holder.statusText.setVisibility(View.VISIBLE);
	    	holder.statusText.setText("已完成");
	    }
		return convertView;
	}
	
	public void setData(List<MXRegionDetailInfo> data) {
		if(data != null) {
			regionList = data;
		} else {
			regionList = new ArrayList<MXRegionDetailInfo>();
		}
	}
}
