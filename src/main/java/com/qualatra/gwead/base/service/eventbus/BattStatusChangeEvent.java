package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 随时电池状态变化Event
 */
public class BattStatusChangeEvent extends BaseEvent {
	
	private String vin;

	/**
	 * Called before the vin field exists in usable form, so only the type is set here.
	 */
	@Override
	protected void initEventType() {
		eventType = EVENT_BATT_STATUS_CHANGE;
	}

	/**
	 * 
	 * @Title: getVin
	 * @Description: 获取参数vin
	 * @return: String
	 */
	public String getVin() {
		return vin;
	}

	/**
	 * 
	 * @Title: setVin
	 * @Description: 设置参数vin
	 * @param: @param vin
	 * @return: void
	 */
	public void setVin(String vin) {
		this.vin = vin;
	}

	
	
}
