/*
 * Event tagged EVENT_POI_CHARGING_DETAIL_RESPONSE that carries one description string for a
 * charging POI, which stays null until its setter is called.
 */
package com.qualatra.gwead.business.serve.map.event;

public class PoiChargingDetailResponseEvent  extends BaseMapEvent{

	/**
	 * 充电详情桩的返回信息
	 */
	private String poiDetailChargingDesc;
	
	@Override
	protected void initEventType() {
		eventType=BaseMapEvent.EVENT_POI_CHARGING_DETAIL_RESPONSE;
	}

	public String getPoiDetailChargingDesc() {
		return poiDetailChargingDesc;
	}

	public void setPoiDetailChargingDesc(String poiDetailChargingDesc) {
		this.poiDetailChargingDesc = poiDetailChargingDesc;
	}

	
}
