/*
 * Carries the VIN, phone number and engine number for the vehicle check; GetVehicleByEngineNoModel
 * passes an instance to buildRequestUrl before posting. Unset fields stay null.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 通过VIN码验证车型信息Request
 */
public class GetVehicleByEngineNoRequest extends JsonBaseRequest {
	/**
	 * VIN码
	 */
	private String vin;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 发动机号
	 */
	private String engineNo;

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

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
}
