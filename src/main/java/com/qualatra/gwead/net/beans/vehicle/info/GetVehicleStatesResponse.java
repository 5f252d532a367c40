/*
 * Response body that wraps one VehicleStatusBean in JsonBaseResponse. The field is null until set,
 * so callers must check it before reading from it.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GetVehicleStatesResponse extends JsonBaseResponse {

	private VehicleStatusBean vehicleSts;

	public VehicleStatusBean getVehicleSts() {
		return vehicleSts;
	}

	public void setVehicleSts(VehicleStatusBean vehicleSts) {
		this.vehicleSts = vehicleSts;
	}

}
