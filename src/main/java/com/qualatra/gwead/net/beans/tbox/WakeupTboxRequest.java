package com.qualatra.gwead.net.beans.tbox;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Request to wake the vehicle's telematics box, keyed by the vehicle identification number.
 */
public class WakeupTboxRequest extends JsonBaseRequest {

	/**
	 * The only field sent; the box to wake is chosen by this VIN.
	 */
	private String vin;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}
}
