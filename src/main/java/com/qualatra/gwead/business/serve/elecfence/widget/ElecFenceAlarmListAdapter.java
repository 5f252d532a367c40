/*
 * Binds electronic-fence alarm records to list rows through CommonAdapter, filling the title,
 * details and formatted time only when vehicle custom data is stored under the current VIN.
 */
package com.qualatra.gwead.business.serve.elecfence.widget;

import android.content.Context;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

/**  
 * @FileName:	ElecFenceAlarmListAdapter.java 
 * @Description: 电子围栏报警列表适配器
 */ 
public class ElecFenceAlarmListAdapter extends CommonAdapter<ElecFenceAlarm> {
	private final KernelDataMgr dataMgr;
	private final String accountKey;
	
	public ElecFenceAlarmListAdapter(Context context,
	                                List<ElecFenceAlarm> recordList,
	                                int layoutId) {
		super(context, recordList, layoutId);
		this.dataMgr = new KernelDataMgr(context);
		// The VIN is read once here, so every row uses this key for the life of the adapter.
		this.accountKey = AppConfigParam.getInstance().getVin(context);
	}

	@Override
	public void convert(CommonViewHolder helper, ElecFenceAlarm item, int position) {
		// Without vehicle custom data for this VIN, the row's views are left as they were.
		if(dataMgr.getVehicleCustom(accountKey)!=null){
			
			String title="";
			
			// Alarm type "0" is an entry and "1" is an exit; for any other type the title view is
			// not set and the details hold only the fence name. For example, type "1" with fence
			// name "Home" gives the details text "离开Home".
			if("0".equals(item.getAlarmType())){
				title="进入";
				helper.setText(R.id.custom_message_title, "入栏报警");
			}else if("1".equals(item.getAlarmType())){
				title="离开";
				helper.setText(R.id.custom_message_title, "出栏报警");
			}
			
			helper.setText(R.id.custom_message_details, title+item.getElecFenceName());
			helper.setText(R.id.custom_message_time, TimeUtils.formatTime(item.getAlarmTime()));
			
			
		}
	}
}
