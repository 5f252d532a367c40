package com.qualatra.gwead.net.listener.elecfence;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListResponse;

/**
 * 电子围栏告警列表回调
 */
public interface GetElecfenceAlarmListListener {

	/**
	 * 获取电子围栏告警列表接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onElecfenceAlarmList(GetElecfenceAlarmListResponse response, NetProgressDialog dialog);

}
