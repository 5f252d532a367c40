/*
 * Shows a searchable city list with a check mark on one selected city. originalList keeps the full
 * set given to the constructor, while cityList is what the rows show. CityFilter matches typed
 * text against originalList and, on publish, swaps cityList and moves the selection to the same
 * city's new index. selectedPosition indexes into cityList, so getSelectCityName reads from the
 * filtered rows, and OnFilterChangeListener hears whether a filter left any rows.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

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

public class ServerStationCityAdapter extends BaseAdapter implements Filterable  {

    private List<OrderGetCityListBean> cityList;
    private List<OrderGetCityListBean> originalList;
    private OnFilterChangeListener filterChangeListener;
    private CityFilter filter;
    /**
     * -1 means no city is checked.
     */
    private int selectedPosition = -1;

    /**
     * Both fields start as the same list object; setList later replaces only cityList, so
     * filtering still searches the constructor's list.
     */
    public ServerStationCityAdapter(List<OrderGetCityListBean> dataSet){
        super();
        cityList = dataSet;
        originalList = dataSet;
    }

    class CityViewHolder extends BaseHolder<OrderGetCityListBean> {

        TextView cityNameText;
        ImageView checkIcon;

        public CityViewHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.bespeak_city_item, null);
            cityNameText = (TextView) convertView
                    .findViewById(R.id.bespeak_city_item_city);
            checkIcon = (ImageView) convertView
                    .findViewById(R.id.bespeak_city_item_ok);
            return convertView;
        }

        @Override
        public void bind(OrderGetCityListBean bean) {
            cityNameText.setText(bean.getCityName());
            // The check icon is hidden on every row when nothing is selected, and shown only on
            // the row whose position equals selectedPosition.
            if (selectedPosition != -1) {
                if (this.getPosition() == selectedPosition) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override  
    public int getCount() {  
        // Null and empty lists both count as zero rows.
        return cityList != null && cityList.size() > 0 ? cityList.size() : 0;  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return cityList.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        // Every row reports id 0.
        return 0;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
          
        CityViewHolder holder;  
          
        // A new CityViewHolder builds its row view; reuse depends on the recycled view's tag
        // holding its CityViewHolder.
        if (convertView == null) {  
            holder = new CityViewHolder(parent.getContext());
        } else {  
            holder = (CityViewHolder) convertView.getTag();  
        }  
          
        // The position is set before bind because bind compares it with selectedPosition.
        holder.setPosition(position);
        holder.bind(cityList.get(position));
          
        return holder.getConvertView();  
    } 
      
    public void setList(List<OrderGetCityListBean> list) {  
            // Replaces only the shown rows, without notifying the list view, and leaves
            // selectedPosition pointing at the old index.
            this.cityList = list;  
    }  
      
    public List<OrderGetCityListBean> getList() {  
        return cityList;  
}  
  
 
    @Override  
    public Filter getFilter() {  
        // One CityFilter is created on the first request and reused after that.
        if (filter == null) {
            filter = new CityFilter();  
        }
        return filter;
    }  
      
    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<OrderGetCityListBean> tempList;
            // An empty or null query returns originalList itself, which restores the full list.
            if (TextUtils.isEmpty(prefix)) {
                tempList = originalList;
            } else {
                tempList = new ArrayList<OrderGetCityListBean>();
                for (OrderGetCityListBean bean : originalList) {
                    // The match is a case-sensitive substring test anywhere in the name, not only
                    // at the start: typing an keeps every name that contains an.
                    if (bean.getCityName().contains(prefix)) {
                        tempList.add(bean);
                    }
                }
            }
            results.values = tempList;
            results.count = tempList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // The selection index follows the selected city into the filtered list, or is cleared
            // when the city is no longer shown.
            OrderGetCityListBean selectedCity = (cityList != null && selectedPosition >= 0
                    && selectedPosition < cityList.size()) ? cityList.get(selectedPosition) : null;
            cityList = (List<OrderGetCityListBean>) results.values;
            // indexOf compares with equals, so a city selected at index 3 that now sits first
            // gives 0.
            selectedPosition = selectedCity == null ? -1 : cityList.indexOf(selectedCity);
            // An empty result invalidates the list view and reports false; any rows refresh the
            // view and report true.
            if (results.count > 0) {
                notifyDataSetChanged();
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterResult(true);
                }
            } else {
                notifyDataSetInvalidated();
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterResult(false);
                }
            }
        }

    }
      
    public static interface OnFilterChangeListener{  
        public void onFilterResult(boolean success);  
    }  
      
    public void setOnFilterChangeListener(OnFilterChangeListener listener){  
        filterChangeListener = listener;  
    }

    public OnFilterChangeListener getOnFilterChangeListener() {
        return filterChangeListener;
    }

    /**
     * 返回选中的城市名称
     * 
     * @return
     */
    public String getSelectCityName() {
        // selectedPosition must index a row of cityList; -1 throws IndexOutOfBoundsException.
        return cityList.get(selectedPosition).getCityName();
    }

    public void setSelectPosition(int pos) {
        this.selectedPosition = pos;
        // Refreshes the list so the check icon moves to the new row.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

}
