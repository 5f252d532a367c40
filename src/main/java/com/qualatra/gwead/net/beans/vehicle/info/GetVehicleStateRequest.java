/*
 * Request body that adds a vin and a long lastUpdate to JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GetVehicleStateRequest extends JsonBaseRequest {

	private String vin;
	/**
	 * lastUpdate defaults to 0 when never set, and its unit is not fixed here.
	 */
	private long lastUpdate;


	public String getVin() {
		return vin;
	}


	public void setVin(String vin) {
		this.vin = vin;
	}


	public long getLastUpdate() {
		return lastUpdate;
	}


	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
}
