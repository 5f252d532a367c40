/*
 * Carries the VIN and phone number for the lookup; GetVehicleByVinModel turns it into the request
 * URL. Unset fields stay null.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 通过VIN码查询车辆信息Request
 */
public class GetVehicleByVinRequest extends JsonBaseRequest {
	/**
	 * VIN码
	 */
	private String vin;
	/**
	 * 手机号码
	 */
	private String phone;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
