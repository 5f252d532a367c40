/*
 * Gathers one vehicle snapshot from three nested beans and two primitive fields. Because it
 * implements Serializable, serializing it with non-null nested beans also requires CarStatusBean,
 * BattStsBean and BatterySettingsBean to be serializable. Otherwise Java serialization fails at
 * runtime.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.net.beans.vehicle.charging.BattStsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;

import java.io.Serializable;

/**
 * 车辆状态：车况、电池状态、充电设置、预约空调状态和最后更新时间
 */
public class VehicleStatusBean implements Serializable {

	//车况信息
	private CarStatusBean carStatus;
	//电池状态
	private BattStsBean battSts;
	//充电设置
	private BatterySettingsBean chargeSettings;
	//预约空调状态
	private int apptAirSts;
	//最后更新时间
	private long lastUpdate;

	public CarStatusBean getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(CarStatusBean carStatus) {
		this.carStatus = carStatus;
	}

	public BattStsBean getBattSts() {
		return battSts;
	}

	public void setBattSts(BattStsBean battSts) {
		this.battSts = battSts;
	}

	public BatterySettingsBean getChargeSettings() {
		return chargeSettings;
	}

	public void setChargeSettings(BatterySettingsBean chargeSettings) {
		this.chargeSettings = chargeSettings;
	}

	public int getApptAirSts() {
		return apptAirSts;
	}

	public void setApptAirSts(int apptAirSts) {
		this.apptAirSts = apptAirSts;
	}

	/**
	 * lastUpdate is a primitive long that defaults to 0, so a status whose update time was never
	 * set reads as 0 rather than null.
	 */
	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
