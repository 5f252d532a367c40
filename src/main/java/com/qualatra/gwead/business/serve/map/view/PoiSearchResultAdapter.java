/*
 * Renders POI search results for a ListView, where each row is a Map with keys such as "num",
 * "poi_distance", "poi_favorites_flag", "poi_name", "poi_address", "poi_id", "poi_lat", "poi_lon"
 * and "poi_phone". getView reuses rows through a SearchResultHolder stored as the view tag, fills
 * the number or favorite badge, name and address, and builds a PoiFavoritesBo from the same map
 * for the row's MapPopView. setItems replaces the data and redraws, while addItem only appends.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;

import java.util.List;
import java.util.Map;

public class PoiSearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> resultList;
	private Context context;
	private Context secondContext;
	private String searchText;
	/**
	 * Overwritten in every getView call, so it holds the bo of the row rendered last.
	 */
	private PoiFavoritesBo poiBo;
	private MapPopView mapPopView;

	public PoiSearchResultAdapter(Context context,
			List<Map<String, Object>> resultList) {
		super();
		this.context = context;
		this.resultList = resultList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PoiSearchResultAdapter(Context context, Context context2,
			List<Map<String, Object>> resultList, String searchText) {
		super();
		this.context = context;
		secondContext = context2;
		this.resultList = resultList;
		this.searchText = searchText;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return resultList.size();
	}

	/**
	 * No bounds check: an out-of-range position throws from List.get.
	 */
	public Object getItem(int position) {
		return resultList.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

    /**渲染列表item
	 *列表item的布局文件serve_map_poisearch_result_item
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		final SearchResultHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.serve_map_poisearch_result_item, null);

			holder = new SearchResultHolder();
			holder.numLayout = (RelativeLayout) convertView
					.findViewById(R.id.serve_map_poisearch_result_item_num_rly);
			holder.numText = (TextView) convertView
					.findViewById(R.id.serve_map_poisearch_result_item_num_tv);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.serve_map_poisearch_result_item_distance_tv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.serve_map_poisearch_result_item_name_tv);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.serve_map_poisearch_result_item_address_tv);
			holder.popView=(MapPopView)convertView
					.findViewById(R.id.serve_map_poisearch_result_item_pop_layout);


			// Caching the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (SearchResultHolder) convertView.getTag();
		}

		// A fresh bo per row, so each row's pop view gets its own object.
		poiBo=new PoiFavoritesBo();
		// 差序列号，存在直接显示
		if (resultList.get(position).containsKey("num")) {
			holder.numText.setText((String) resultList.get(position).get("num"));
			holder.distanceText.setText((String) resultList.get(position)
					.get("poi_distance"));
		} else {
			int poiFavoritesFlag = (Integer) resultList.get(position).get(
					"poi_favorites_flag");
			if (poiFavoritesFlag != 0
					&& ("2".equals(String.valueOf(poiFavoritesFlag)) || "4"
					.equals(String.valueOf(poiFavoritesFlag)))) {
				holder.numLayout.setBackgroundResource(R.drawable.map_icon_15_2);
			} else {
				holder.numLayout.setBackgroundResource(R.drawable.map_icon_15);
			}
		}
		// poi名称
		String poiName = (String) resultList.get(position)
				.get("poi_name");

		// A null or empty name clears the text, so a recycled row does not keep the previous name.
		if (!TextUtils.isEmpty(poiName)) {
			holder.nameText.setText(poiName);
		} else {
			holder.nameText.setText("");
		}

		// poi地址
		String poiAddress = (String) resultList.get(position).get(
				"poi_address");

		// Same clearing rule for the address.
		if (!TextUtils.isEmpty(poiAddress)) {
			holder.addressText.setText(poiAddress);
		} else {
			holder.addressText.setText("");
		}
		poiBo.setAddress(poiAddress);
        poiBo.setName(poiName);
        poiBo.setPoiId((String)resultList.get(position).get("poi_id"));
        // Coordinates are cast to Double, so the map must store them as Double values.
        poiBo.setLat((Double)resultList.get(position).get("poi_lat"));
        poiBo.setLon((Double)resultList.get(position).get("poi_lon"));
        poiBo.setPhone((String)resultList.get(position).get("poi_phone"));
        // Dealer numbers are copied only for 4S dealer entries that actually carry a "dealerNo"
        // key.
        if("SEARCH4S_ID".equals(poiBo.getPoiId())){
        	if(resultList.get(position).containsKey("dealerNo")){
        		poiBo.setDealerCode((String)resultList.get(position).get("dealerNo"));
        	}
        }
        poiBo.setPhone((String)resultList.get(position).get("poi_phone"));
        // "poi_fid" and "poi_desc" are optional; when absent, the bo keeps its defaults.
        if(resultList.get(position).containsKey("poi_fid")){
        	poiBo.setfPoiId((String)resultList.get(position).get("poi_fid"));
        }
        if(resultList.get(position).containsKey("poi_desc")){
        	poiBo.setExplain((String)resultList.get(position).get("poi_desc"));
        }
        

       // The row's pop view is filled from the bo built from this row's map.
       holder.popView.showPopup(poiBo,false);


		return convertView;
	}
	/**定义列表项持有者，提升列表加载效率*/
	public final class SearchResultHolder {
		public RelativeLayout numLayout;
		public TextView numText;
		public TextView distanceText;
		public TextView nameText;
		public TextView addressText;
		public MapPopView popView;
		
	}


	/**
	 * Appends without calling notifyDataSetChanged, so the new row appears only after the caller
	 * or a later setItems triggers a redraw.
	 */
	public void addItem(Map<String, Object> item) {
		resultList.add(item);
	}


	/**
	 * Replaces the list reference and redraws at once.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.resultList = items;
		notifyDataSetChanged();
	}


}
