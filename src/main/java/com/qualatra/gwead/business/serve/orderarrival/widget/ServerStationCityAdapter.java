/*
 * Shows a city list with one checked row and a name filter. allCities keeps the list given to the
 * constructor and is the filter's only source, while displayedCities is what getCount, getItem and
 * getView read. CityFilter builds a matching subset; publishResults swaps it in, moves the
 * selected index to where the selected city now sits, and tells OnFilterChangeListener whether
 * anything matched. setList replaces only the shown list, so a later filter starts again from the
 * constructor's list.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表adapter
 */
public class ServerStationCityAdapter extends BaseAdapter implements Filterable{
	private List<OrderGetCityListBean> displayedCities;
	private List<OrderGetCityListBean> allCities;
	private int selectedPosition = -1;// 默认-1
	private OnFilterChangeListener filterListener;
	private CityFilter cityFilter;


	public ServerStationCityAdapter(List<OrderGetCityListBean> list) {
		this.displayedCities = list;
		this.allCities = list;

	}

	public OnFilterChangeListener getOnFilterChangeListener() {
		return filterListener;
	}

	public void setOnFilterChangeListener(OnFilterChangeListener filterListener) {
		this.filterListener = filterListener;
	}

	public List<OrderGetCityListBean> getList() {
		return displayedCities;
	}

	public void setList(List<OrderGetCityListBean> list) {
		this.displayedCities = list;
	}

	public int getSelectPosition() {
		return selectedPosition;
	}

	/**
	 * Throws IndexOutOfBoundsException while nothing is selected, since List.get(-1) is invalid;
	 * this includes after a filter leaves the selection at -1.
	 */
	public String getSelectCityName() {
		return displayedCities.get(selectedPosition).getCityName();
	}

	public void setSelectPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (cityFilter == null)
			cityFilter = new CityFilter();
		return cityFilter;
	}

	@Override
	public int getCount() {
		// Null and empty lists both count as 0 rows.
		if (displayedCities != null && displayedCities.size() > 0) {
			return displayedCities.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return displayedCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder cityHolder = null;
		// A reused view must carry its CityHolder as its tag for this cast to work.
		if (convertView == null) {
			cityHolder = new CityHolder(parent.getContext());
		} else {
			cityHolder = (CityHolder) convertView.getTag();
		}
		// The position must be set before bindData, which compares it with selectedPosition to
		// decide the check mark.
		cityHolder.setPosition(position);
		cityHolder.bindData(displayedCities.get(position));
		return cityHolder.getConvertView();
	}

	class CityHolder extends BaseHolder<OrderGetCityListBean> {

		TextView cityText;
		ImageView checkIcon;

		public CityHolder(Context context) {
			super(context);
		}

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.bespeak_city_item, null);
			cityText = (TextView) view.findViewById(R.id.bespeak_city_item_city);
			checkIcon = (ImageView) view.findViewById(R.id.bespeak_city_item_ok);
			return view;
		}

		@Override
		public void bindData(OrderGetCityListBean bean) {
			cityText.setText(bean.getCityName());
			// Selection is matched by row index in the shown list; filtering moves that index to
			// follow the selected city, or clears it when the city is no longer shown.
			if (selectedPosition == -1 || getPosition() != selectedPosition) {
				checkIcon.setVisibility(View.INVISIBLE);
			} else {
				checkIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * search city
	 */
	class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<OrderGetCityListBean> filteredList;
			// An empty query restores the full source list itself, not a copy.
			if (TextUtils.isEmpty(constraint)) {
				filteredList = allCities;
			}else {
				filteredList = new ArrayList<>();
				for (OrderGetCityListBean city : allCities) {
					// Case-sensitive substring match on the city name; a bean with a null name
					// would throw NullPointerException.
					if (city.getCityName().contains(constraint)) {
						filteredList.add(city);

					}
				}
			}
			results.values = filteredList;
			results.count = filteredList.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The selected city is looked up in the old list before the swap, because the index
			// only means something there. Example: with index 5 selected in the full list and that
			// city first in the filtered list, selectedPosition becomes 0. If the city is filtered
			// out, indexOf gives -1 and the selection clears.
			OrderGetCityListBean selectedCity = (displayedCities != null && selectedPosition >= 0
					&& selectedPosition < displayedCities.size()) ? displayedCities.get(selectedPosition) : null;
			displayedCities = (List<OrderGetCityListBean>) results.values;
			selectedPosition = selectedCity == null ? -1 : displayedCities.indexOf(selectedCity);
			// An empty result invalidates the data instead of just refreshing it, and the listener
			// hears false.
			if (results.count > 0) {
				notifyDataSetChanged();  //notifies the data with new content
				if (filterListener != null){
					filterListener.onFilterResult (true);
				}
			}else {
				notifyDataSetInvalidated();  //通知的数据已经不再有效
				if (filterListener != null){
					filterListener.onFilterResult(false);
				}
			}
		}
	}

	/**
	 * interface to notify filter result
	 */
	public interface OnFilterChangeListener{
		void onFilterResult(boolean isFound);
	}
}
