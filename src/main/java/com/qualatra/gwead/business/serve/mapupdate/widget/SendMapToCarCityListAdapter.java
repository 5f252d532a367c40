/*
 * List adapter for regions that can be sent to the car. Each row shows the region name and its
 * size in megabytes. When a send record has the same region id, the row also shows a sentence with
 * the send date and the date the phone's cached package is removed. setData supplies the regions
 * and setSendFinishData the send records; the records must be set before rows are drawn, because
 * getView walks downloadInfos. Tapping a row's button passes its region to the
 * OnSendToCarListItemClickListener, if one is set.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priratia.cdt.model.MXDownloadInfo;
import com.priratia.cdt.model.MXRegionDetailInfo;
import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SendMapToCarCityListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MXRegionDetailInfo> regionList;
	private List<MXDownloadInfo> downloadInfos;
	private OnSendToCarListItemClickListener listener;
	
	private class ViewHolder{
		TextView nameText;
		TextView sizeText;
		ImageButton deleteButton;
		TextView statusText;
	}
	/**
	 * The record's download state is read as a yyyyMMddHHmmss send time, and an empty one falls
	 * back to the current time. The removal date is the last of eight dates from buildDeleteDates,
	 * so it falls eight days after the send date.
	 */
	private String buildSendStatusText(MXDownloadInfo info) {
		String time = null;
		String disc = null;
		String cachemap = "手机端缓存地图包将于";
		time = info.getDownloadState();
		if(StringUtils.isEmpty(time)) {
			time = TimeUtils.getCurrentTime("yyyyMMddHHmmss");
		}
		List<String> deleteDates = buildDeleteDates(time, 8);
		String deleteDate = deleteDates.get(deleteDates.size() - 1);
		String timeText = TimeUtils.formatTime(time,"yyyyMMddHHmmss","yyyy年MM月dd日");
		disc = "已于" + timeText + "发送到车机，"+cachemap+deleteDate+"删除";
		return disc;
	}
	/**
	 * Reads yyyy, MM and dd from a yyyyMMdd... string; entry i is the date i+1 days after it.
	 */
	public static List<String> buildDeleteDates(String downloadState, int days) {
		List<String> list = new ArrayList<String>();
		Calendar gcDownload = Calendar.getInstance();
		// The date is set in the GMT+8 zone, and clear() zeroes the time fields so only the date
		// counts.
		gcDownload.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		gcDownload.clear();
		// Calendar months are zero-based, hence the minus one; the string needs at least eight
		// leading digits, or the substring and parse calls throw.
		gcDownload.set(Integer.parseInt(downloadState.substring(0, 4)),
				Integer.parseInt(downloadState.substring(4, 6)) - 1,
				Integer.parseInt(downloadState.substring(6, 8)));
		
		for(int i = 0; i < days; i++) {
			// A day is added before each entry, so the first entry is the day after the start.
			// Calendar rolls over month and year ends, so the last day of a month is followed by
			// day 1 of the next.
			gcDownload.add(Calendar.DAY_OF_MONTH, 1);
			// Each entry holds only the month and day, padded to two digits and joined with the
			// month and day characters.
			String month = String.format("%02d", gcDownload.get(Calendar.MONTH) + 1);
			String day = String.format("%02d", gcDownload.get(Calendar.DAY_OF_MONTH));
			
			list.add(month + "月" + day + "日");
		}
		return list;
	}
	
	public MXRegionDetailInfo getRegion(int position) {
		// Returns the entry one before position.
		return regionList.get(position - 1);
	}

	@Override
	public int getCount() {
		return regionList != null ? regionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public OnSendToCarListItemClickListener getOnSendToCarListItemClickListener() {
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
	    	String sizetext = size / 1024.0 / 1024 + "";
	    	sizetext = sizetext.subSequence(0, sizetext.indexOf(".") + 2) + "MB";
	    	holder.sizeText.setText(sizetext);
	    	// Cleared first because a recycled row may still show another region's status.
	    	holder.statusText.setText("");
	    	// Every record is checked, so when several match the region, the last match's text
	    	// stays.
	    	for(int j =0; j< this.downloadInfos.size(); j ++) {
	    		if(region.getRegionId().equals(this.downloadInfos.get(j).getDownloadRegionId())) {
	    			holder.statusText.setText(this.buildSendStatusText(this.downloadInfos.get(j)));
	    		}
	    	}
	    	
	    	// Attached on each bind so a recycled row sends its current region.
	    	holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(listener != null) {
						listener.onSend(region);
					}
				}
			});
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
	
	public void setOnSendToCarListItemClickListener(OnSendToCarListItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list is replaced by an empty one, which leaves every status text blank.
	 */
	public void setSendFinishData(List<MXDownloadInfo> data) {
		if(data != null) {
			downloadInfos = data;
		} else {
			downloadInfos = new ArrayList<MXDownloadInfo>();
		}
	}

	public interface OnSendToCarListItemClickListener{
		public void onSend(MXRegionDetailInfo region);
	}
}
