package com.qualatra.gwead.net.listener.map;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.map.PoiSearch4SResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchChargingResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchResponse;

/**
 * POI搜索接口回调
 */
public interface PoiSearchListener {
	/**
	 * POI搜索接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onPoiSearch(PoiSearchResponse response, NetProgressDialog dialog);
	
	/**
	 * 兴趣点获取数据回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onPoiSearchSecond(PoiSearchResponse response, NetProgressDialog dialog);
	/**
	 * POI搜索充电站信息接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onPoiSearchCharging(PoiSearchChargingResponse response, NetProgressDialog dialog);
	/**
	 * POI搜索4S店信息接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onPoiSearch4S(PoiSearch4SResponse response, NetProgressDialog dialog);
}
