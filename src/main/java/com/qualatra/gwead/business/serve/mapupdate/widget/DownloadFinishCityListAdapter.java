/*
 * List adapter for downloaded map regions: each row shows the region name, its total size in
 * megabytes and a delete button. setData supplies the list. A click on a row's button passes that
 * row's region to the MapUpdateDownListener given through setMapUpdateDownListener.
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

public class DownloadFinishCityListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MXRegionDetailInfo> regionList;
	private MapUpdateDownListener listener;
	
	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView nameText;
		TextView sizeText;
		ImageButton deleteButton;
	}
	
	/**
	 * Returns the entry one before position.
	 */
	public MXRegionDetailInfo getRegion(int position) {
		return regionList.get(position - 1);
	}

	@Override
	public int getCount() {
		return regionList != null ? regionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return regionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public MapUpdateDownListener getMapUpdateDownListener() {
		return listener;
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
		    convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder)convertView.getTag();
	    }

	    final MXRegionDetailInfo region = regionList.get(position);
	    if(region != null) {
	    	holder.nameText.setText(region.getRegionName());
	    	// The total is the sum of the sizes of all the region's kind details.
	    	long size = 0;
	    	for(int i = 0; i < region.getKind_detail().size(); i ++) {
	    		size = size + region.getKind_detail().get(i).getSize();
	    	}
	    	// bytes to MB, cut after the first decimal
	    	String sizetext = size / 1024.0 / 1024 + "";
	    	// For 1,000,000 bytes the double is 0.95367431640625, which is cut to "0.9MB", so the
	    	// value is truncated, not rounded.
	    	sizetext = sizetext.subSequence(0, sizetext.indexOf(".") + 2) + "MB";
	    	holder.sizeText.setText(sizetext);
	    	holder.deleteButton.setBackgroundResource(R.drawable.mapupdate_delate_selector);
	    }
	    // The listener is attached again on each bind so that a recycled row reports its new
	    // region. It is called without a null check, so a listener must be set before the first
	    // click.
	    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				listener.onDelete(region);
			}
		});
		return convertView;
	}
	
	/**
	 * A null list is replaced by an empty one, so regionList is never null after this call.
	 */
	public void setData(List<MXRegionDetailInfo> data) {
		if(data != null) {
			regionList = data;
		} else {
			regionList = new ArrayList<MXRegionDetailInfo>();
		}
	}
	
	public void setMapUpdateDownListener(MapUpdateDownListener listener) {
		this.listener = listener;
	}
	
	public interface MapUpdateDownListener{
		public void onDelete(MXRegionDetailInfo region);
	}
}
