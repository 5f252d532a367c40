/*
 * Reports the result of a charging configuration under EVENT_CHARGING_SETTING_RESULT. It carries a
 * status code, the VIN and the BatterySettingsBean to be saved, and all three are set after
 * construction.
 */
package com.qualatra.gwead.base.service.eventbus;

import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;

/**
 * 
 * @Description: 充电配置结果
 */
public class ChargingSettingResultEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_CHARGING_SETTING_RESULT;
	}
	
	/**结果状态码*/
	private int resultCode;
	private String vin;
	/**充电配置需要保存的对象*/
	private BatterySettingsBean batterySettingsBean;

	
	/**
	 * The result code defaults to 0 when it is never set. The bean getter returns null in that
	 * case.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public BatterySettingsBean getBatterySettingsBean() {
		return batterySettingsBean;
	}

	public void setBatterySettingsBean(BatterySettingsBean batterySettingsBean) {
		this.batterySettingsBean = batterySettingsBean;
	}

}
