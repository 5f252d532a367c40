/*
 * Response body that adds one licenseNumber string to JsonBaseResponse, the same field name that
 * SettingVehicleNumRequest sends.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class SettingVehicleNumResponse extends JsonBaseResponse {

	private String licenseNumber;

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

}
