/*
 * Request body that adds a vin, a sinceTime string and two ints, signed and count, to
 * JsonBaseRequest. No limits are checked, so count may be zero or negative.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class RemoteControlHistoryRequest  extends JsonBaseRequest {
	
	

	private String vin;
	/**
	 * sinceTime is a String, while the times in RemoteControl are longs, so a caller must convert
	 * between them.
	 */
	private String sinceTime;
	private int signed;
	private int count;
	
	
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getSinceTime() {
		return sinceTime;
	}
	public void setSinceTime(String sinceTime) {
		this.sinceTime = sinceTime;
	}
	public int getSigned() {
		return signed;
	}
	public void setSigned(int signed) {
		this.signed = signed;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	
}
