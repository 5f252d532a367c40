/*
 * Backs a ListView of city names: each row inflates a single TextView layout and shows the
 * CityListNameBean's city name at that position, and setItems swaps in a new list and redraws.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.map.CityListNameBean;

import java.util.List;

public class PoiSearchCityListAdapter extends BaseAdapter {
	private List<CityListNameBean> cityList;
	private LayoutInflater inflater;
	private Context context = null;
	private int resource;
	public int getResource() {
		return resource;
	}
	public PoiSearchCityListAdapter(Context context,
			List<CityListNameBean> cityList) {
		super();
		this.cityList=cityList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The row position doubles as its id, so ids are not stable across setItems.
	 */
	public long getItemId(int position) {
		return position;
	}

    /**渲染列表item
	 *列表item的布局文件serve_map_poisearch_result_citylist_item
	 */

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows are reused as they are; only new rows are inflated, with no parent.
		if (convertView == null) {
			convertView = inflater.inflate(
                    R.layout.serve_map_poisearch_result_citylist_item, null);
		}
		
		// The TextView is looked up on every call because no holder is cached on the row.
		TextView cityNameTv=(TextView)convertView.findViewById(R.id.serve_map_poisearch_result_citylist_tv);
		String cityName=cityList.get(position).getCityName();
		cityNameTv.setText(cityName);
		
		
		return convertView;
	}

	public int getCount() {
		return cityList.size();
	}

	/**
	 * Positions at or past the end return null instead of throwing; a negative position still
	 * throws from List.get.
	 */
	public Object getItem(int position) {
		if(position<cityList.size()){
			return cityList.get(position);
		}else{
			return null;
		}
	}


	/**
	 * The given list is kept by reference, so later edits to it by the caller show up on the next
	 * redraw.
	 */
	public void setItems(List<CityListNameBean> list) {
		this.cityList = list;
		notifyDataSetChanged();
	}
	
}
