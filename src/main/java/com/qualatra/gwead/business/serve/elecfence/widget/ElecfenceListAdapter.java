/*
 * Adapts a list of fence beans to rows showing name, radius, address and an on/off icon, reusing
 * rows through a view holder kept in each row's tag. A tap on a row's toggle area passes the row
 * position to the OnCheckedClickListener set by the list screen. getBean applies a one-row header
 * offset, while getBeanId and getView index the list directly.
 */
package com.qualatra.gwead.business.serve.elecfence.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;

import java.util.ArrayList;
import java.util.List;

/**  
 * @FileName:	ElecfenceListAdapter.java 
 * @Description: 电子围栏列表适配器
 */ 
public class ElecfenceListAdapter extends BaseAdapter {

	private Context context;
	private List<ElecfenceBean> beans;
	private OnCheckedClickListener checkedClickListener;
	public ElecfenceListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ElecfenceBean> timedOrderBeans) {
		// A null list is replaced by an empty one, so later size and get calls work.
		if(timedOrderBeans != null)
			this.beans = timedOrderBeans;
		else
			this.beans = new ArrayList<ElecfenceBean>();
	}

	@Override
	public int getCount() {
		// Before setData is called the list is null and the count is 0.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Goes through getBean, so it carries the same minus-one offset.
		return getBean(arg0);
	}

	/**
	 * 列表位置含表头，取数据时减一
	 */
	public ElecfenceBean getBean(int position){
		return beans.get(position-1);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, so it does not stay with a fence when the data changes.
		return arg0;
	}
	
	public String getBeanId(int arg0) {
		// Returns null when no data has been set or the entry is null; an index outside the list
		// still throws.
		if(beans!=null && beans.get(arg0)!=null){
			return beans.get(arg0).getId();
		}
		return null;
	}
	
	private class ViewHolder{
		RelativeLayout checkedLayout;
		ImageView checkedIcon;
		ImageView arrowIcon;
		TextView titleText;
		TextView radiusText;
		TextView addressText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			// With a null parent, the layout_ attributes on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.elecfence_list_item_vlayout, null);
			holder = new ViewHolder();
			holder.checkedLayout = (RelativeLayout) convertView.findViewById(R.id.elecefnce_list_item_checked_rll);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.elecefnce_list_item_checked_iv);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.elecfence_list_item_arrow_iv);
			holder.titleText = (TextView) convertView.findViewById(R.id.elecfence_list_item_title_tv);
			holder.radiusText = (TextView) convertView.findViewById(R.id.elecfence_list_item_radius_tv);
			holder.addressText = (TextView) convertView.findViewById(R.id.elecfence_list_item_address_tv);
		
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ElecfenceBean bean = beans.get(position);
		if(bean!=null){
			String title = bean.getName();
			holder.titleText.setText(title);
			holder.radiusText.setText("半径："+bean.getRadius()+" km");
			holder.addressText.setText(bean.getAddress());
			// A valid value of "1" shows the enabled toggle image; any other value, including
			// null, shows the disabled one.
			if("1".equals(bean.getValid())){
				holder.checkedIcon.setBackgroundResource(R.drawable.enclosure_btn_5);
			}else{
				holder.checkedIcon.setBackgroundResource(R.drawable.enclosure_btn_4);
			}
		}
		
		// The listener is attached again on every bind, so a recycled row reports its current
		// position; a listener must be set before the first tap.
		holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkedClickListener.onCheckedClick(position);
				
			}
		});
		return convertView;
	}
	
	public void setOnCheckedClickListener(OnCheckedClickListener checkedClickListener){
		this.checkedClickListener = checkedClickListener;
	}
	
	/**
	 * Receives the position that getView bound; the list screen uses it to toggle that fence's
	 * validity.
	 */
	public interface OnCheckedClickListener{
		void onCheckedClick(int position);
	}

	
}
