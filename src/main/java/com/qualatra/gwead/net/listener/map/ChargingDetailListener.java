package com.qualatra.gwead.net.listener.map;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.map.PoiChargingDetailResponse;

/**
 * POI搜索充电站详细信息接口回调
 */
public interface ChargingDetailListener {
	/**
	 * 
	 * @param response
	 * @param dialog 进度条
	 */
	public void onChargingDetail(PoiChargingDetailResponse response, NetProgressDialog dialog);

}
