/*
 * Request body that adds a single vin string to JsonBaseRequest; an unset vin stays null.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GetAirStsResquest extends JsonBaseRequest {

	private String vin;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

}
